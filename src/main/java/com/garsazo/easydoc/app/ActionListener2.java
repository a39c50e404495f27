/*
 * Copies edits from the base-notes text area into the document, then marks the text when
 * NestingChecker.isNested rejects it. Rejected text turns the area red and shows a translated
 * warning; accepted text clears the warning and restores black.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class ActionListener2 implements ActionListener {
   private InvoiceLayout owner;

   ActionListener2(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void actionPerformed(ActionEvent event) {
      // While DocumentFrame.licenseShown is set, as ItemListener10 does around its own changes,
      // the event is ignored and the document keeps its previous notes.
      if(!DocumentFrame.licenseShown) {
         this.owner.frame.document.setBaseNotes(this.owner.frame.baseNotesArea.getText());
         if(NestingChecker.isNested(this.owner.frame.baseNotesArea.getText())) {
            this.owner.frame.nestedWarning.setText("");
            this.owner.frame.nestedWarning.setForeground(Color.BLACK);
            this.owner.frame.baseNotesArea.setForeground(Color.BLACK);
         } else {
            this.owner.frame.nestedWarning.setText(this.owner.frame.messages.translate("documentFrame.notNested"));
            this.owner.frame.nestedWarning.setForeground(Color.RED);
            this.owner.frame.baseNotesArea.setForeground(Color.RED);
         }
      }
   }
}
