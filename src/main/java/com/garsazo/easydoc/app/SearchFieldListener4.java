/*
 * Records the selected position of the first search-condition combo in the settings; index 0 is
 * the blank choice the builder puts first.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchFieldListener4 implements ItemListener {
  private ReportFrameBuilder5 builder;

  SearchFieldListener4(ReportFrameBuilder5 builder) {
    this.builder = builder;
  }

  public final void itemStateChanged(ItemEvent e) {
    this.builder.frame.settings.setBox1(this.builder.frame.lineFilter.getSelectedIndex());
  }

}
