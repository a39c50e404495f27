package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseAndApplyAction implements ActionListener
{
   ChooseAndApplyAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // create the stamp list dialog

      StampDialog stampDialog = new StampDialog(owner.frame, owner.frame.messages);

      // display the stamp edit dialog

      StampEditDialog stampEditDialog = new StampEditDialog(stampDialog, owner.frame, owner.frame.messages);
      stampEditDialog.showDialog();

      // modify the document only if the edit dialog was confirmed

      if (stampEditDialog.isConfirmed()) owner.frame.addStampOption(stampEditDialog.getStampText());
   }

   // private instance variables

   private EditorPanel owner;
}
