/*
 * Cancels the address dialog: the action disposes it and sets its confirmed flag to false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener3 implements ActionListener {
   private AddressDialog frame;

   DisposeListener3(AddressDialog frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      this.frame.dispose();
      this.frame.confirmed = false;
   }
}
