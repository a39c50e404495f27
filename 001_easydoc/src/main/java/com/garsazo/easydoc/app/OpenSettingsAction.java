package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSettingsAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   OpenSettingsAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // Passes the document's selected customer id; nothing is read back from the dialog after
      // display returns.
      CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, owner.frame.document.getSelectedCustomerId());
      dialog.display();
   }
}
