/*
 * Asks the dialog for a new preview whenever the row spinner changes, unless the change was made
 * from code while AddressPrintDialog.suppressEvents was set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener6 implements ChangeListener {
   private AddressPrintDialog dialog;

   SpinnerChangeListener6(AddressPrintDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      if (!AddressPrintDialog.suppressEvents) {
         this.dialog.refreshPreview();
      }
   }
}
