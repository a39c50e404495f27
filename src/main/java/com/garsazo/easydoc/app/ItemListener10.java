/*
 * Turns the base-notes section on or off from its check box. It switches the text area's
 * editability and background, the two given buttons and the document's show flag together.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class ItemListener10 implements ItemListener {
   private InvoiceLayout owner;
   private final JButton button;
   private final JButton button1;

   ItemListener10(InvoiceLayout invoiceRef, JButton button, JButton button1) {
      this.owner = invoiceRef;
      this.button = button;
      this.button1 = button1;
   }

   public final void itemStateChanged(ItemEvent event) {
      // keeps the custom field's action listener quiet while its text is changed here
      DocumentFrame.licenseShown = true;

      try {
         // Unchecking also empties the area, and checking does not bring the text back; no
         // afterSave call follows in either branch.
         if(!this.owner.frame.baseNotesCheck.isSelected()) {
            this.owner.frame.baseNotesArea.setText("");
            this.owner.frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
            this.owner.frame.baseNotesArea.setEditable(false);
            this.button.setEnabled(false);
            this.button1.setEnabled(false);
            this.owner.frame.document.setShowBaseNotesFlag(false);
         } else {
            this.owner.frame.document.setShowBaseNotesFlag(true);
            this.owner.frame.baseNotesArea.setBackground(Colors.EDITABLE_BACKGROUND);
            this.owner.frame.baseNotesArea.setEditable(true);
            this.button.setEnabled(true);
            this.button1.setEnabled(true);
         }
      } finally {
         // Clearing the flag in finally runs even if a setter throws; if it stayed set,
         // ActionListener2 would go on ignoring every later notes action.
         DocumentFrame.licenseShown = false;
      }

   }
}
