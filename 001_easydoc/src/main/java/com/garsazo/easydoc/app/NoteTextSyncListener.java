package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteTextSyncListener
  implements DocumentListener {

  private DocumentEditorPanel owner;

  NoteTextSyncListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushNote();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushNote();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushNote();  }

  /**
   * Writes the trimmed billToField text through setBillTo. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushNote() {
    if (DocumentFrame.licenseShown)
      return;
    owner.editor.document
      .getAddressInfo()
      .setBillTo(owner.editor.billToField
        .getText().trim());
  }

}
