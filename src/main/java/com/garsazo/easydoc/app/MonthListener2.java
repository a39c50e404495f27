/*
 * Stores the month picked in the single-month combo into the report settings, turning the combo's
 * one-based label into the zero-based value the settings hold.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Change the month
 */
final class MonthListener2 implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox monthCombo;

  MonthListener2(ReportFrameBuilder5 builder, SizedComboBox monthCombo) {
    this.builder     = builder;
    this.monthCombo  = monthCombo;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // For example, choosing "3" stores 2; the builder adds 1 back when it preselects this box.
    this.builder.frame.settings.setMonth( Integer.parseInt( monthCombo.getSelectedItem().toString() ) - 1);
  }

}
