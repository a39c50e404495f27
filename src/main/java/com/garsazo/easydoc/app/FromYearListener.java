/*
 * Writes the year picked in the range's from-year combo into the shared report settings each time
 * the combo reports an item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Selected from-year
 */
final class FromYearListener implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox fromYearCombo;

  FromYearListener(ReportFrameBuilder5 builder, SizedComboBox yearCombo) {
    this.builder   = builder;
    this.fromYearCombo  = yearCombo;
  }

  public final void itemStateChanged(ItemEvent e) {
    // The items are year strings, so selecting "2015" stores the int 2015.
    this.builder.frame.settings.setSarRangeYear1( Integer.parseInt( (String)fromYearCombo.getSelectedItem() ) );
  }

}
