/*
 * Handles the cancel button by closing the custom field frame through closeAndReturn, which
 * re-enables its parent, then disposing the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener19 implements ActionListener {
  private CustomFieldFrame frame;

  CancelListener19(CustomFieldFrame owner) {
    frame = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    frame.closeAndReturn();
    frame.dispose();
  }
}
