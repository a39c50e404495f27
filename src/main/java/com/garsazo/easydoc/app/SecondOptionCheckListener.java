/*
 * Whenever the check box's item state changes, mirrors its selected state into the report through
 * setShowOutstanding. The box itself is read at event time, not the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class SecondOptionCheckListener
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  private final JCheckBox checkBox;
  
  SecondOptionCheckListener(ReportFrameBuilder9 owner, JCheckBox checkBox)
  {
    this.owner = owner;
    this.checkBox = checkBox;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    if (this.checkBox.isSelected()) {
      this.owner.frame.report.setShowOutstanding(true);
    } else {
      this.owner.frame.report.setShowOutstanding(false);
    }
  }
}
