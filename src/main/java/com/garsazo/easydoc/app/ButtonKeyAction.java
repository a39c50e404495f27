/*
 * Key-binding action that MessageDialog.bindKey installs. It sets the owner's option pane value to
 * its button, which ends the dialog just as a click would, but without running the button's own
 * action listeners.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class ButtonKeyAction extends AbstractAction {

  private MessageDialog owner;
  private final JButton button;

  ButtonKeyAction(MessageDialog dialog, JButton button) {
    owner = dialog;
    this.button = button;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    owner.optionPane.setValue(button);
  }
}
