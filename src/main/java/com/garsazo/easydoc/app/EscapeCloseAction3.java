/*
 * Closes the quick start frame on Escape: it cancels the frame's shared timer first, then disposes
 * the window.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction3 extends AbstractAction {
  private QuickStartFrame frame;

  EscapeCloseAction3(QuickStartFrame frame) {
    super();
    this.frame = frame;
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    frame.timer.cancel();
    frame.dispose();
  }
}
