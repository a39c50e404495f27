/*
 * A Swing action that disposes the PrintAddressDialog it was built with each time it fires,
 * closing that window.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelDialogAction extends AbstractAction {
   private PrintAddressDialog dialog;

   CancelDialogAction(PrintAddressDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.dispose();
   }
}
