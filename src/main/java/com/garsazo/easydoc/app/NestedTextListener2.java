/*
 * On an action event, stores the base notes text on the packing slip, then checks it with
 * NestingChecker.isNested. If the check passes, the count label is emptied and the label and text
 * are shown in black. If it fails, the label shows the translated "documentFrame.notNested"
 * message and both turn red.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextListener2 implements ActionListener {

   private PackingSlipSetup owner;

   NestedTextListener2(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Skip while events are suppressed
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The notes are stored before they are checked, so text that fails the nesting check is
      // still saved on the packing slip.
      owner.frame.packingSlip.setBaseNotes(owner.frame.baseNotesArea.getText());
      // Check for valid nesting
      if (NestingChecker.isNested(owner.frame.baseNotesArea.getText())) {
         // Clear the error label
         owner.frame.notesCountLabel.setText("");
         // Both colours are set back to black so that red from an earlier failed check does not
         // remain.
         owner.frame.notesCountLabel.setForeground(Color.BLACK);
         owner.frame.baseNotesArea.setForeground(Color.BLACK);
      } else {
         // Display the error label
         owner.frame.notesCountLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
         owner.frame.notesCountLabel.setForeground(Color.RED);
         owner.frame.baseNotesArea.setForeground(Color.RED);
      }
   }

}
