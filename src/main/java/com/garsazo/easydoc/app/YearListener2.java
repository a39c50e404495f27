/*
 * Stores the year picked in the single-month year combo into the report settings as an int on each
 * item event. The builder preselects this box before attaching the listener, so opening the frame
 * does not write back.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Change the year
 */
final class YearListener2 implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox yearCombo;

  YearListener2(ReportFrameBuilder5 builder, SizedComboBox yearCombo) {
    this.builder    = builder;
    this.yearCombo  = yearCombo;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    this.builder.frame.settings.setYear( Integer.parseInt( yearCombo.getSelectedItem().toString() ) );
  }

}
