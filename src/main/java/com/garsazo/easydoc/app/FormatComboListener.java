/*
 * Pushes the lineBuffer combo's selected index to the report through setBox3 on each item event.
 * The report ends up with the newly selected index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FormatComboListener
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  
  FormatComboListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.report.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
  }
}
