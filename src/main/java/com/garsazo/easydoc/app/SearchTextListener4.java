/*
 * Keeps the packing slip number equal to the trimmed text of numberField, and each of the three
 * callbacks repeats the same read and write. It has no licenseShown check, so text placed in the
 * field by EditNoteAction2's dialog is also stored; for example, " A-17 " becomes "A-17".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener4 implements DocumentListener {

   private PackingSlipSetup owner;

   SearchTextListener4(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      String text = owner.frame.numberField.getText().trim();
      owner.frame.packingSlip.setNumber(text);
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      String text = owner.frame.numberField.getText().trim();
      owner.frame.packingSlip.setNumber(text);
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      String text = owner.frame.numberField.getText().trim();
      owner.frame.packingSlip.setNumber(text);
   }

}
