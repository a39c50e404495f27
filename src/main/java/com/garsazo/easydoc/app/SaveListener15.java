/*
 * Handles the save button: when saveFields succeeds, it disposes the frame, enables the parent and
 * gives it focus. When saving fails, the frame stays open for correction.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener15 implements ActionListener {
  private CustomFieldFrame frame;

  SaveListener15(CustomFieldFrame owner) {
    frame = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    boolean saved = frame.saveFields();
    if (saved) {
      frame.dispose();
      ((AppSettings)frame.parentFrame).setEnabled(true);
      ((AppSettings)frame.parentFrame).requestFocus();
    }
  }
}
