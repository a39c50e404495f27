/*
 * Switches the dialog to full-page printing when its radio button is selected: it disables the row
 * and column spinners and asks for a new preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class FullPageListener implements ActionListener {
   private AddressPrintDialog dialog;
   private final JRadioButton fullPageButton;

   FullPageListener(AddressPrintDialog dialog, JRadioButton fullPageButton) {
      this.dialog = dialog;
      this.fullPageButton = fullPageButton;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // fullPage is set before refreshPreview reads it, so the new render passes row and column 0.
      if (this.fullPageButton.isSelected()) {
         this.dialog.fullPage = true;
         AddressPrintDialog.suppressEvents = true;
         this.dialog.rowSpinner.setEnabled(false);
         this.dialog.columnSpinner.setEnabled(false);
         AddressPrintDialog.suppressEvents = false;
         this.dialog.refreshPreview();
      }
   }
}
