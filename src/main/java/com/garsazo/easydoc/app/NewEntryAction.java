/*
 * Starts a fresh record by handing a newly constructed, empty Customer to the frame's
 * handleRecord.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewEntryAction implements ActionListener
{
   NewEntryAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // A new instance is built on every click, so no earlier customer object is reused.
      owner.frame.handleRecord(new Customer());
   }

   // private instance variables

   private EditorPanel owner;
}
