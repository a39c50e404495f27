/*
 * On every insert, removal or attribute change in the frame's footerField, copies the field's
 * trimmed text into the report through setTxtBox3. Leading and trailing spaces are never stored.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PatternFieldListener2
  implements DocumentListener
{
  private ReportFrameBuilder9 owner;
  
  PatternFieldListener2(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPattern();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPattern();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPattern();
  }
  
  private void pushPattern()
  {
    this.owner.frame.report.setTxtBox3(this.owner.frame.footerField.getText().trim());
  }
}
