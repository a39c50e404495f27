/*
 * Keeps the document's reference number in step with the first note field: each insert, removal or
 * attribute change in that field writes its trimmed text to the document through the owner task's
 * frame.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FirstFieldDocumentListener
  implements DocumentListener
{
  private WeightListLayoutTask owner;
  
  FirstFieldDocumentListener(WeightListLayoutTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    updateDocument();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    updateDocument();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    updateDocument();
  }
  
  private void updateDocument()
  {
    // The shared flag is raised while the panel fills fields itself, so those edits by code are
    // not written back.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }
    this.owner.frame.document.setRefNumber(this.owner.frame.firstNoteField.getText().trim());
  }
}
