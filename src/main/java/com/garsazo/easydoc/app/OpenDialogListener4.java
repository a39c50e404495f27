package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click builds a new NoteStorageDialog on the frame and its messages, with true as third
 * argument, and shows its list.
 */
final class OpenDialogListener4 implements ActionListener {
	private WeightListLayoutTask layoutTask;
	
   OpenDialogListener4 ( WeightListLayoutTask layoutTask) {
			this.layoutTask= layoutTask;
   }

   public final void actionPerformed ( ActionEvent evt) {
			NoteStorageDialog emptyDialog= new NoteStorageDialog ( this.layoutTask.frame, this.layoutTask.frame.messages, true);

      emptyDialog.showNoteList ();
   }
}
