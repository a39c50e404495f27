package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Listener for the 'Don't show again' checkbox in welcome windows. */
final class DontShowCheckListener implements ActionListener {

   /** The dialog */

   private WelcomeDialog dialog;

   /** Checkbox being monitored. */

   private final JCheckBox checkBox;

   /**
    * Parameterized ctor of DontShowCheckListener.
    * 
    * @param dialogArg
    *           The dialog
    * @param checkBoxArg
    *           Checkbox to be monitored.
    */
   DontShowCheckListener(WelcomeDialog dialogArg, JCheckBox checkBoxArg) {
      dialog = dialogArg;
      checkBox = checkBoxArg;
   }

   /**
    * Called when the 'Don't show again' checkbox has been clicked.
    */
   public final void actionPerformed(ActionEvent evt) {
      // A ticked box means don't show, so showWizard is the inverse of isSelected. Only the field
      // changes; a button press persists it through saveWizardSetting.
      if (checkBox.isSelected())
         dialog.showWizard = false;
      else
         dialog.showWizard = true;
   }
}
