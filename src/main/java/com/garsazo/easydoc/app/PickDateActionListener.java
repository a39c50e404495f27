/*
 * Lets the user pick the left signature date. A click opens a DatePickerDialog on the frame,
 * seeded from the stored left sign date, or from today when that date's time is below
 * DateUtils.MIN_TIME. On confirmation, the chosen day goes into the year, month and day fields
 * and, shifted by half a day, into the frame settings. A confirmed but empty choice clears both.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

final class PickDateActionListener implements ActionListener {
   private final javax.swing.JTextField yearField;
   private final javax.swing.JTextField monthField;
   private final javax.swing.JTextField dayField;
	private WeightListLayoutTask layoutTask;
	
   PickDateActionListener ( WeightListLayoutTask layoutTask,  final javax.swing.JTextField yearField, final javax.swing.JTextField monthField, final javax.swing.JTextField dayField) {
     this.layoutTask= layoutTask;
		 this.yearField= yearField;

     this.monthField= monthField;

     this.dayField= dayField;

   }

   final public void actionPerformed ( ActionEvent evt) {

     final java.util.GregorianCalendar calendar;
     if  (this.layoutTask.frame.settings.getLeftSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_TIME) {
       calendar= new java.util.GregorianCalendar ();
     }

     else {
       // Copying only year, month and day into a new GregorianCalendar drops the stored time of
       // day, so the picker opens on that date at midnight in the default time zone.
       Calendar reportCalendar= Calendar.getInstance ();
       reportCalendar.setTimeInMillis ( this.layoutTask.frame.settings.getLeftSignDate().getTime());
       calendar= new java.util.GregorianCalendar ( reportCalendar.get ( java.util.Calendar.YEAR), reportCalendar.get ( java.util.Calendar.MONTH), reportCalendar.get ( java.util.Calendar.DAY_OF_MONTH));
     }

     final com.garsazo.easydoc.util.DatePickerDialog parentDialog= new com.garsazo.easydoc.util.DatePickerDialog ( this.layoutTask.frame, calendar);
     final int confirmResult;
     // Only a result of 1 counts as confirmation; any other result leaves the fields and settings
     // as they were.
     if  ((confirmResult= parentDialog.showDialog()) == 1) {
       final java.util.GregorianCalendar selectedDate;
       if  ((selectedDate= parentDialog.getSelectedDate()) != null) {
         yearField.setText ( selectedDate.get ( java.util.Calendar.YEAR) + "");
         // formatMonth receives the zero-based Calendar.MONTH value, so March arrives as 2.
         monthField.setText ( com.garsazo.easydoc.util.DateUtils.formatMonth ( selectedDate.get ( java.util.Calendar.MONTH)));
         dayField.setText ( com.garsazo.easydoc.util.DateUtils.formatDay ( selectedDate.get ( java.util.Calendar.DAY_OF_MONTH)));
			   // stored at noon of the chosen day
			   this.layoutTask.frame.settings.setLeftSignDate(new java.sql.Timestamp(selectedDate.getTimeInMillis() + 43200000) );
			 }
       else {
         yearField.setText ( "");
         monthField.setText ( "");
         dayField.setText ( "");
         this.layoutTask.frame.settings.setLeftSignDate ( new java.sql.Timestamp ( 0L));
       }

     }

   }
}
