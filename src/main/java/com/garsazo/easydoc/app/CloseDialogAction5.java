/*
 * Another action that only disposes its PrintAddressDialog when triggered; it keeps no other
 * state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction5 extends AbstractAction {
   private PrintAddressDialog dialog;

   CloseDialogAction5(PrintAddressDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.dispose();
   }
}
