/*
 * On each action event from the frame's typeCombo, stores the extension of the selected
 * DocumentRecord in the report. Every item must be a DocumentRecord, or the cast fails.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class TypeComboListener2
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  
  TypeComboListener2(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.owner.frame.report.setExtension(((DocumentRecord)this.owner.frame.typeCombo.getSelectedItem()).getExt());
  }
}
