/*
 * Escape-key action for the font install dialog; it only disposes the dialog, exactly as the Close
 * button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FontDialogEscapeAction extends AbstractAction {

  private FontInstallDialog dialog;

  FontDialogEscapeAction(FontInstallDialog parent) {
    this.dialog = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    this.dialog.dispose();
  }
}
