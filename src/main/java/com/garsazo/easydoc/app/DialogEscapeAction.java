/*
 * Bound to Escape in the export dialog's root pane, so pressing Escape cancels just as the Cancel
 * button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DialogEscapeAction extends AbstractAction {

  private ExportDialog dialog;

  DialogEscapeAction(ExportDialog parent) {
    this.dialog = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    dialog.cancel();
  }
}
