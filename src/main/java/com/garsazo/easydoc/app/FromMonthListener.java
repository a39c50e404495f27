/*
 * Parses the from-month string selected in a month combo and stores it as the start month of the
 * report's range in the settings of the builder's frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Selected from-month
 */
final class FromMonthListener implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox fromMonthCombo;

  FromMonthListener(ReportFrameBuilder5 builder, SizedComboBox monthCombo) {
    this.builder      = builder;
    this.fromMonthCombo  = monthCombo;
  }

  /**
   * The event's state change is not checked, so every event stores the combo's current selection.
   */
  public final void itemStateChanged(ItemEvent e) {
    // Unlike MonthListener2, the from-month is stored 1-based, as shown.
    this.builder.frame.settings.setSarRangeMonth1( Integer.parseInt( (String)fromMonthCombo.getSelectedItem() ) );
  }

}
