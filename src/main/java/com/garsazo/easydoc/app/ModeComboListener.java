/*
 * Pushes the lineSorter combo's selected index to the report through setBox2 on each item event.
 * The report ends up with the newly selected index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeComboListener
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  
  ModeComboListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.report.setBox2(this.owner.frame.lineSorter.getSelectedIndex());
  }
}
