package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the customer dialog over the quote's customer records. Nothing is read back from the
 * dialog here.
 */
final class OpenCustomerDialogAction implements ActionListener
{
   OpenCustomerDialogAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // display the customer dialog

      CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, "quo");
      // A new dialog is built on every click.
      dialog.display();
   }

   // private instance variables

   private EditorPanel owner;
}
