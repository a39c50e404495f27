/*
 * Parses the to-month string selected in a month combo and stores it as the end month of the
 * report's range in the builder's frame settings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Selected to-month
 */
final class ToMonthListener implements ItemListener {
  private ReportFrameBuilder5 builder;

  private final SizedComboBox toMonthCombo;

  ToMonthListener(ReportFrameBuilder5 builder, SizedComboBox monthCombo) {
    this.builder      = builder;
    this.toMonthCombo  = monthCombo;
  }

  /**
   * The event's state is ignored, so each event stores whatever the combo currently shows.
   */
  public final void itemStateChanged(ItemEvent e) {
    // The to-month is stored 1-based, as shown, matching FromMonthListener.
    this.builder.frame.settings.setSarRangeMonth2( Integer.parseInt( (String)toMonthCombo.getSelectedItem() ) );
  }

}
