/*
 * On every insert, removal or attribute change in the frame's titleField, copies the field's
 * trimmed text into the report through setTxtBox1. Leading and trailing spaces are never stored.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener7
  implements DocumentListener
{
  private ReportFrameBuilder9 owner;
  
  NameFieldListener7(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushName();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushName();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushName();
  }
  
  private void pushName()
  {
    this.owner.frame.report.setTxtBox1(this.owner.frame.titleField.getText().trim());
  }
}
