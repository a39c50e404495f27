/*
 * Opens a note dialog preloaded with the frame's base-notes text: each click wraps that text as
 * the name of a fresh Contact and hands it to a new NoteDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class ApplyTextActionListener implements ActionListener {
	private WeightListLayoutTask layoutTask;	
   final public void actionPerformed ( ActionEvent evt) {
			// The Contact only carries the text into the dialog; this method itself writes nothing
			// back to the frame.
			Contact testPattern= new Contact ();
      testPattern.setName ( this.layoutTask.frame.baseNotesArea.getText());
			// This NoteStorageDialog is only created to be the NoteDialog's parent; it is never
			// shown here.
			NoteStorageDialog parentDialog= new NoteStorageDialog ( this.layoutTask.frame, this.layoutTask.frame.messages);
			NoteDialog applyPatternDialog= new NoteDialog ( parentDialog, this.layoutTask.frame, this.layoutTask.frame.messages, testPattern);
			applyPatternDialog.showDialog ();

   }
   
   
   ApplyTextActionListener ( WeightListLayoutTask layoutTask) {
			this.layoutTask= layoutTask;
   }
}
