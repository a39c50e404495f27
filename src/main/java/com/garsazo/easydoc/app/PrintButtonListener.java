/*
 * Forwards a click on the print button to printAddress on the dialog this listener was created
 * with.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintButtonListener implements ActionListener {
   private AddressPrintDialog dialog;

   PrintButtonListener(AddressPrintDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.dialog.printAddress();
   }
}
