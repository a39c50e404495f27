/*
 * Switches the dialog to printing one label when its radio button is selected: it clears fullPage,
 * enables the row and column spinners and asks for a new preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class SingleListener implements ActionListener {
   private AddressPrintDialog dialog;
   private final JRadioButton singleButton;

   SingleListener(AddressPrintDialog dialog, JRadioButton singleButton) {
      this.dialog = dialog;
      this.singleButton = singleButton;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // The preview then renders at whatever row and column the spinners hold, which is 1 and 1 at
      // first.
      if (this.singleButton.isSelected()) {
         this.dialog.fullPage = false;
         AddressPrintDialog.suppressEvents = true;
         this.dialog.rowSpinner.setEnabled(true);
         this.dialog.columnSpinner.setEnabled(true);
         AddressPrintDialog.suppressEvents = false;
         this.dialog.refreshPreview();
      }
   }
}
