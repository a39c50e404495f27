/*
 * Switches the base notes area and its two buttons on or off to match notesCheck, and sets the
 * packing slip's show-base-notes flag to match. The static DocumentFrame.licenseShown flag stays
 * true for the whole update, so listeners that check it ignore the text and state changes made
 * here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class EditableToggleListener2 implements ItemListener {

   private PackingSlipSetup owner;

   private final JButton firstButton;

   private final JButton secondButton;

   EditableToggleListener2(PackingSlipSetup owner, JButton firstButton, JButton secondButton) {
      this.owner = owner;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Suppress document events
      DocumentFrame.licenseShown = true;
      // The finally block lowers the flag even if a call throws; without it every guarded listener
      // would stay silenced.
      try {
         if (!owner.frame.notesCheck.isSelected()) {
            // Only the text area is emptied here, and the notes stored on the packing slip are not
            // changed by this listener.
            owner.frame.baseNotesArea.setText("");
            owner.frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
            owner.frame.baseNotesArea.setEditable(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            owner.frame.packingSlip.setShowBaseNotesFlag(false);
         } else {
            // Checking makes the area editable again but does not bring back text emptied by an
            // earlier uncheck.
            owner.frame.packingSlip.setShowBaseNotesFlag(true);
            owner.frame.baseNotesArea.setBackground(Colors.EDITABLE_BACKGROUND);
            owner.frame.baseNotesArea.setEditable(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
         }
      } finally {
         // Resume document events
         DocumentFrame.licenseShown = false;
      }
   }

}
