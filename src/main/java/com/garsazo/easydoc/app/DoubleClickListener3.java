/*
 * Turns a double click on the listened component into a programmatic click of the given button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class DoubleClickListener3
  extends MouseAdapter {
  private final JButton button;

  DoubleClickListener3(DocumentFrame form, JButton button) {
    this.button = button;
  }

  public final void mouseClicked(MouseEvent me) {
    // Only a click count of exactly two fires, so a third rapid click, which reports 3, is
    // ignored.
    if (me.getClickCount() == 2) {
      button.doClick();
    }
  }
}
