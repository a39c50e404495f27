/*
 * Writes the year picked in the range's to-year combo into the report settings on each item event,
 * parsing a year string such as "2020" into 2020.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Selected to-year
 */
final class ToYearListener implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox toYearCombo;

  ToYearListener(ReportFrameBuilder5 builder, SizedComboBox yearCombo) {
    this.builder   = builder;
    this.toYearCombo  = yearCombo;
  }

  public final void itemStateChanged(ItemEvent e) {
    this.builder.frame.settings.setSarRangeYear2( Integer.parseInt( (String)toYearCombo.getSelectedItem() ) );
  }

}
