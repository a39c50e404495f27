/*
 * Hands a newly built, empty Customer to the frame's handleRecord method each time the action
 * fires.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Customer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewDocumentAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   NewDocumentAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      owner.frame.handleRecord(new Customer());
   }
}
