/*
 * Keeps the left signature-box controls in step with the frame's lhsSignCheckBox. On every item
 * event it reads the box's current state, not the event's, and writes the show-left-sign flag to
 * the frame settings. Checking enables four buttons and the left date checkbox. Unchecking
 * disables them and the date button, unticks the date checkbox, and wipes the left sign date from
 * the settings and from the three date fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoSaveItemListener implements ItemListener {
   private final javax.swing.JButton firstButton;
	private final javax.swing.JButton secondButton;
   private final javax.swing.JButton thirdButton;
	private final javax.swing.JButton fourthButton;
   private final javax.swing.JButton dateButton;
	private final javax.swing.JTextField yearField;
   private final javax.swing.JTextField monthField;
	private final javax.swing.JTextField dayField;
	private WeightListLayoutTask layoutTask;
	
   /**
    * The buttons and fields are held here, while the checkboxes and settings are reached through
    * layoutTask.frame on each event.
    */
   AutoSaveItemListener ( WeightListLayoutTask layoutTask , final javax.swing.JButton firstButton, final javax.swing.JButton secondButton, final javax.swing.JButton thirdButton, final javax.swing.JButton fourthButton, final javax.swing.JButton dateButton, final javax.swing.JTextField yearField, final javax.swing.JTextField monthField, final javax.swing.JTextField dayField) {
     this.layoutTask= layoutTask;
this.firstButton= firstButton;

     this.secondButton= secondButton;

     this.thirdButton= thirdButton;

     this.fourthButton= fourthButton;

     this.dateButton= dateButton;

     this.yearField= yearField;

     this.monthField= monthField;

     this.dayField= dayField;

   }
	 public final void itemStateChanged ( ItemEvent evt) {
		 if  (this.layoutTask.frame.lhsSignCheckBox.isSelected()) {
       this.layoutTask.frame.settings.setShowLeftSignBoxFlag ( true);
       // dateButton is only ever disabled in this listener; on checking, it keeps whatever state
       // it already had.
       firstButton.setEnabled ( true);
			 secondButton.setEnabled ( true);
       thirdButton.setEnabled ( true);
			 fourthButton.setEnabled ( true);
       this.layoutTask.frame.leftSignDateCheckBox.setEnabled ( true);
     }
     else {
       this.layoutTask.frame.settings.setShowLeftSignBoxFlag ( false);
       firstButton.setEnabled ( false);
			 secondButton.setEnabled ( false);
       thirdButton.setEnabled ( false);
			 fourthButton.setEnabled ( false);
       dateButton.setEnabled ( false);
      // Unticking comes before disabling, so the date checkbox is never left ticked but greyed
      // out. If it was ticked, this also fires that box's own item listeners.
      this.layoutTask.frame.leftSignDateCheckBox.setSelected ( false);
      this.layoutTask.frame.leftSignDateCheckBox.setEnabled ( false);
      this.layoutTask.frame.settings.setShowLeftSignDate ( false);
      this.layoutTask.frame.settings.setLeftSignDate ( new java.sql.Timestamp ( 0L));
      yearField.setText ( "");
      monthField.setText ( "");
      dayField.setText ( "");
     }

   }
}
