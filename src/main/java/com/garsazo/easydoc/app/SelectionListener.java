/*
 * Item listener that stores the frame's lineBuffer selected index in the report model through
 * setBox3.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionListener implements ItemListener {
  private ReportFrameBuilder4 owner;

  SelectionListener(ReportFrameBuilder4 builder) {
    owner = builder;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    owner.frame.reportModel.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
  }
}
