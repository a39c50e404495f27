/*
 * On each item event, sets the report's status id to the id of the combo's selected Status. Every
 * item must be a Status and an item must be selected, or the cast or the getId call fails.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ProviderComboListener
  implements ItemListener
{
  private ReportFrameBuilder9 owner;
  private final SizedComboBox combo;
  
  ProviderComboListener(ReportFrameBuilder9 owner, SizedComboBox combo)
  {
    this.owner = owner;
    this.combo = combo;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.report.setStatusId(((Status)this.combo.getSelectedItem()).getId());
  }
}
