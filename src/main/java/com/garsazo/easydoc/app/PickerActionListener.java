/*
 * Adds a user-written stamp: each click builds a new StampDialog as parent, opens a
 * StampEditDialog under it, and passes the edited text to the frame's stamp options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickerActionListener implements ActionListener {
	private WeightListLayoutTask layoutTask;
	
   PickerActionListener (WeightListLayoutTask layoutTask) {
     this.layoutTask= layoutTask;
    }
   
   public final void actionPerformed ( ActionEvent evt) {
     StampDialog parentDialog= new StampDialog ( layoutTask.frame, layoutTask.frame.messages);
       StampEditDialog stampEdit= new StampEditDialog ( parentDialog, layoutTask.frame, layoutTask.frame.messages);
       stampEdit.showDialog ();
       // Without confirmation, nothing is added.
       if  (stampEdit.isConfirmed()) {
				 layoutTask.frame.addStampOption ( stampEdit.getStampText ());
       }

   }
}
