/*
 * When the "all" radio button is selected, sets the dialog's account groups to "ALL" and disables
 * and clears every group check box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

final class RadioExclusiveListener implements ItemListener {
   private AccountDialog dialog;
   private final JRadioButton allButton;
   private final JCheckBox[] checkBoxes;

   RadioExclusiveListener(AccountDialog dialog, JRadioButton allButton, JCheckBox[] checkBoxes) {
      this.dialog = dialog;
      this.allButton = allButton;
      this.checkBoxes = checkBoxes;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // When the button is not selected this listener changes nothing, so it never re-enables the
      // check boxes itself.
      if (this.allButton.isSelected()) {
         this.dialog.account.setGroups("ALL");

         for (int i = 0; i < this.checkBoxes.length; i++) {
            this.checkBoxes[i].setEnabled(false);
            this.checkBoxes[i].setSelected(false);
         }
      }
   }
}
