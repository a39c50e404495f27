/*
 * Sets the dialog's sizeMode to 0 when its radio button is selected after an action event. An
 * event from an unselected button leaves the mode as it is.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ModeZeroRadioListener implements ActionListener {
   private PrintAddressDialog dialog;
   private final JRadioButton radioButton;

   ModeZeroRadioListener(PrintAddressDialog dialog, JRadioButton radioButton) {
      this.dialog = dialog;
      this.radioButton = radioButton;
   }

   public final void actionPerformed(ActionEvent e) {
      if (this.radioButton.isSelected()) {
         this.dialog.sizeMode = 0;
      }

   }
}
