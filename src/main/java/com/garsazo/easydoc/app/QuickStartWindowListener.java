/*
 * When the quick start window is closing, cancels the frame's shared timer so no further scheduled
 * tasks run after it goes away.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QuickStartWindowListener extends WindowAdapter {
  private QuickStartFrame frame;

  QuickStartWindowListener(QuickStartFrame frame) {
    super();
    this.frame = frame;
  }

  @Override
  public final void windowClosing(WindowEvent e) {
    frame.timer.cancel();
  }
}
