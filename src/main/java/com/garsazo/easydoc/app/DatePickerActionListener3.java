/*
 * Opens a date picker seeded from the document date. When the dialog returns 1, it writes the
 * picked day into the year, month and day text fields and stores that day on the document as a
 * Timestamp. A null pick clears the three fields and stores epoch zero instead.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles selection in the Date Picker dialog for the document date.
 */
final class DatePickerActionListener3 implements ActionListener {
	private PurchaseOrderFrameBuilder form;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;

DatePickerActionListener3 (PurchaseOrderFrameBuilder form, JTextField yearField, JTextField monthField, JTextField dayField) {
		this.form = form;
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}

	public final void actionPerformed (final ActionEvent event) {
		// Build GregorianCalendar from Timestamp
		GregorianCalendar gc;
		// A stored date below DateUtils.MIN_DATE opens the picker on the current day. Otherwise
		// the time of day is dropped by rebuilding the calendar from year, month and day only.
		if (form.frame.document.getDate (). getTime () < DateUtils.MIN_DATE) {
			gc = new GregorianCalendar ();
		}
		else {
			Calendar calendar = Calendar.getInstance ();
			calendar.setTimeInMillis (form.frame.document.getDate ().getTime ());
			gc = new GregorianCalendar (calendar.get (Calendar.YEAR), calendar.get (Calendar.MONTH), calendar.get (Calendar.DAY_OF_MONTH));
		}
		// Display dialog
		DatePickerDialog dialog = new DatePickerDialog (form.frame, gc);
		int rc = dialog.showDialog ();
		// Any other return code leaves both the fields and the document date unchanged.
		if (rc == 1) {
			GregorianCalendar gc2 = dialog.getSelectedDate ();
			// User chose a specific date, otherwise the date is cleared
			if (gc2 != null) {
				yearField.setText (new StringBuilder ().append (gc2.get (Calendar.YEAR)).toString ());
				// Calendar.MONTH is zero-based, with January as 0, and it is passed to formatMonth
				// as is.
				monthField.setText (DateUtils.formatMonth (gc2.get (Calendar.MONTH)));
				dayField.setText (DateUtils.formatDay (gc2.get (Calendar.DAY_OF_MONTH)));
				// Convert GregorianCalendar to Timestamp
				Timestamp tStamp = new Timestamp (gc2.getTimeInMillis () + 12 * 3600000L);
				form.frame.document.setDate (tStamp);
			}
			else {
				yearField.setText ("");
				monthField.setText ("");
				dayField.setText ("");
				Timestamp tStamp = new Timestamp (0L);
				form.frame.document.setDate (tStamp);
			}
		}
	}
}
