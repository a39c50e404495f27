/*
 * Resets the left chop: a click stores the text "NULL" as the left chop value and turns the chop
 * button back into a plain, translated add-chop prompt.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPrimaryChopActionListener2 implements ActionListener {
   private final javax.swing.JButton chopButton;
	private WeightListLayoutTask layoutTask;
	
   ClearPrimaryChopActionListener2 ( WeightListLayoutTask layoutTask,  final javax.swing.JButton chopButton) {
     this.layoutTask= layoutTask;
		 this.chopButton= chopButton;

   }

   final public void actionPerformed ( ActionEvent evt) {
     this.layoutTask.frame.settings.setLeftChopValue ( "NULL");
     // Dropping the icon leaves only the text label showing.
     chopButton.setIcon ( null);
     chopButton.setText ( this.layoutTask.frame.messages.translate ( "preferencesFrame.addChop"));
     chopButton.setToolTipText ( this.layoutTask.frame.messages.translate ( "preferencesFrame.addChop"));

   }
}
