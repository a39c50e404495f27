/*
 * Pushes the lineFilter combo's selected index to the report through setBox1 on each item event.
 * The report ends up with the newly selected index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SourceComboListener
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  
  SourceComboListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.report.setBox1(this.owner.frame.lineFilter.getSelectedIndex());
  }
}
