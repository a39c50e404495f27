/*
 * A plain ActionListener that disposes its PrintAddressDialog, so it can be attached to any button
 * of that dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener4 implements ActionListener {
   private PrintAddressDialog dialog;

   CloseDialogListener4(PrintAddressDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.dispose();
   }
}
