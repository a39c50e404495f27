/*
 * Click handler for a delivery note editor that opens a CustomerDialog over the builder's frame
 * with the fixed key "den".
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenCustomerDialogAction2 implements ActionListener {

   /**
    * The frame is read through the builder at each click, so a frame assigned after construction
    * is still used.
    */
   private DeliveryNoteFrameBuilder owner;

   OpenCustomerDialogAction2(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // Opens the customer dialog for the delivery note type; nothing is read back from the dialog after
      // display returns.
      CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, "den");
      dialog.display();
   }
}
