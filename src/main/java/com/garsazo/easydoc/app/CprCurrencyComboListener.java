/*
 * On each item event of the currency combo, casts the selected item to Currency2 and passes it to
 * the report's setSection. This runs for both the deselect and the select event, each time with
 * the currently selected entry.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Currency combo of the customer payment report: hands the selected Currency2 to the report.
 */
final class CprCurrencyComboListener
  implements ItemListener
{
  private ReportFrameInitializer2 owner;
  private final SizedComboBox combo;
  
  CprCurrencyComboListener(ReportFrameInitializer2 owner, SizedComboBox combo)
  {
    this.owner = owner;
    this.combo = combo;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.frame.report.setSection((Currency2)this.combo.getSelectedItem());
  }
}
