/*
 * Resets the left signature: a click stores the text "NULL" as the left sign value and turns the
 * sign button back into a plain, translated add-sign prompt.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPrimarySignActionListener2 implements ActionListener {
   private final javax.swing.JButton signButton;
	private WeightListLayoutTask layoutTask;
	
   ClearPrimarySignActionListener2 ( WeightListLayoutTask layoutTask,  final javax.swing.JButton signButton) {
     this.layoutTask= layoutTask;
		 this.signButton= signButton;

   }

   final public void actionPerformed ( ActionEvent evt) {
     this.layoutTask.frame.settings.setLeftSignValue ( "NULL");
     // Dropping the icon leaves only the text label showing.
     signButton.setIcon ( null);
     signButton.setText ( this.layoutTask.frame.messages.translate ( "preferencesFrame.addSign"));
     signButton.setToolTipText ( this.layoutTask.frame.messages.translate ( "preferencesFrame.addSign"));

   }
}
