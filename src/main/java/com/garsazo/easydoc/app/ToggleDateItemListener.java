/*
 * Mirrors the frame's leftSignDateCheckBox into the left sign date setting, its date button and
 * its year, month and day fields, all reached through the shared layout task.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleDateItemListener implements ItemListener {
   private final javax.swing.JButton dateButton;
   private final javax.swing.JTextField yearField;
   private final javax.swing.JTextField monthField;
   private final javax.swing.JTextField dayField;
	/**
	 * Supplies the frame whose checkbox is read and whose settings are written on each change.
	 */
	private WeightListLayoutTask layoutTask;
	
   ToggleDateItemListener ( WeightListLayoutTask layoutTask,  final javax.swing.JButton dateButton, final javax.swing.JTextField yearField, final javax.swing.JTextField monthField, final javax.swing.JTextField dayField) {
     this.layoutTask= layoutTask;
		 this.dateButton= dateButton;

     this.yearField= yearField;

     this.monthField= monthField;

     this.dayField= dayField;

   }
	 
	 /**
	  * Unticking disables the date, empties year, month and day and resets the stored time to 0.
	  * Ticking enables the date and its button but sets no date.
	  */
	 public final void itemStateChanged ( ItemEvent evt) {
     // The branch is chosen from the checkbox's current state rather than from the event's state
     // change.
     if  (!layoutTask.frame.leftSignDateCheckBox.isSelected()) {
      layoutTask.frame.settings.setShowLeftSignDate ( false);
      dateButton.setEnabled ( false);
      yearField.setText ( "");
      monthField.setText ( "");
      dayField.setText ( "");
      // A stored time of 0 is what PickDateActionListener later compares with DateUtils.MIN_TIME
      // when choosing the day its picker opens on.
      layoutTask.frame.settings.setLeftSignDate ( new java.sql.Timestamp ( 0L));
     }
     else {
      layoutTask.frame.settings.setShowLeftSignDate ( true);
      dateButton.setEnabled ( true);
    }

   }
}
