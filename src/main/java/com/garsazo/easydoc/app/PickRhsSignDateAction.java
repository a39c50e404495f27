/*
 * Lets the user choose the right signature date with a date picker. The picker fills three
 * year/month/day text fields and the document's right sign date. The picker is seeded with the
 * stored date, or with today when that date lies below DateUtils.minValidTime. A confirmed date is
 * saved as noon of the chosen day. A confirmed empty choice blanks the fields and saves time 0.
 * RhsSignDateListener also resets this same date to 0 when its check box is cleared.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

final class PickRhsSignDateAction implements ActionListener {
	private OrderingFrameInitializer initializer;
	private final JTextField yearField;
	
	private final JTextField monthField;
	
	private final JTextField dayField;
	
	PickRhsSignDateAction(OrderingFrameInitializer initializer, JTextField year, JTextField month, JTextField day)
	{
		this.initializer = initializer;
		yearField = year;
		monthField = month;
		dayField = day;
	}
	
	public final void actionPerformed(ActionEvent e) {
    	GregorianCalendar pivotDate;
    	
    	// Too-early stored times, below minValidTime, are replaced by today's date as the starting
    	// point.
    	if (initializer.frame.document.getRightSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.minValidTime) {
    		pivotDate = new GregorianCalendar();
    	} else {
    		final Calendar cal = Calendar.getInstance();
    		cal.setTimeInMillis(initializer.frame.document.getRightSignDate().getTime());
    		
    		// The time of day is dropped, so the pivot is midnight of the stored day.
    		pivotDate = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    	}
    	
    	final com.garsazo.easydoc.util.DatePickerDialog picker = new com.garsazo.easydoc.util.DatePickerDialog(initializer.frame, pivotDate);
    	final int result = picker.showDialog();
    	
    	// The document is written only when showDialog returns 1.
    	if (result == 1) {
    		final GregorianCalendar selectedDate = picker.getSelectedDate();
    		
    		if (selectedDate != null) {
    			yearField.setText(selectedDate.get(Calendar.YEAR) + "");
    			// Calendar.MONTH counts from 0, and formatMonth gets that raw value.
    			monthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
    			dayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(selectedDate.get(Calendar.DAY_OF_MONTH)));
    			
		    	// stored as noon of the selected day
		    	initializer.frame.document.setRightSignDate(new Timestamp(43200000L + selectedDate.getTimeInMillis()));
    		} else {
    			yearField.setText("");
    			monthField.setText("");
    			dayField.setText("");
    			
    			// Time 0 is stored instead of null, so getRightSignDate().getTime() above stays
    			// safe to call afterwards.
    			initializer.frame.document.setRightSignDate(new Timestamp(0L));
    		}
    	}
    }
}
