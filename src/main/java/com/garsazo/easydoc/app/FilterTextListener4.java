/*
 * On every insert, removal or attribute change in the frame's nameField, copies the field's
 * trimmed text into the report's name. The report therefore holds the latest text after each edit.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterTextListener4
  implements DocumentListener
{
  private ReportFrameBuilder9 owner;
  
  FilterTextListener4(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushText();
  }
  
  private void pushText()
  {
    // Trimming means "  North " is stored as "North".
    this.owner.frame.report.setName(this.owner.frame.nameField.getText().trim());
  }
}
