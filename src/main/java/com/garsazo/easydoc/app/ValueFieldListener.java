/*
 * On every insert, removal or attribute change in the frame's outputField, copies the field's
 * trimmed text into the report through setTxtBox2. Leading and trailing spaces are never stored.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ValueFieldListener
  implements DocumentListener
{
  private ReportFrameBuilder9 owner;
  
  ValueFieldListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushValue();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushValue();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushValue();
  }
  
  private void pushValue()
  {
    this.owner.frame.report.setTxtBox2(this.owner.frame.outputField.getText().trim());
  }
}
