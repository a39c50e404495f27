/*
 * Lets the user pick the left signature date in a date-picker dialog and writes the choice both to
 * three text fields and to the frame's settings. The dialog opens on the stored left sign date, or
 * on today when that time is below DateUtils.MIN_VALID_TIME. A confirmed pick stores noon of that
 * day, and a confirmed empty pick clears the fields and stores the epoch.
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

final class LeftSignDatePickAction implements ActionListener {

	private PackingSlipSetup owner;
	
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;
	
	LeftSignDatePickAction(PackingSlipSetup ps, JTextField y, JTextField m, JTextField d) {
		owner = ps;
		yearField = y;
		monthField = m;
		dayField = d;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		GregorianCalendar initialDate;
		if(owner.frame.settings.getLeftSignDate().getTime() < DateUtils.MIN_VALID_TIME) {
			initialDate = new GregorianCalendar();
		}
		else {
			// Rebuilding the calendar from year, month and day alone drops the stored time of day,
			// so the dialog starts at local midnight of the saved date.
			Calendar cl = Calendar.getInstance();
			cl.setTimeInMillis(owner.frame.settings.getLeftSignDate().getTime());
			initialDate = new GregorianCalendar(
				cl.get(Calendar.YEAR),
				cl.get(Calendar.MONTH),
				cl.get(Calendar.DATE)
			);
		}
		DatePickerDialog dpd = new DatePickerDialog(owner.frame, initialDate);
		int diaOpt = dpd.showDialog();
		// Only a result of 1 from showDialog changes anything; any other result leaves the fields
		// and the setting as they were.
		if(diaOpt == 1) {
			GregorianCalendar day = dpd.getSelectedDate();
			if(day != null) {
				// The fields are filled before the setting is written; the noon offset below is
				// 43,200,000 ms, which fits in int arithmetic without overflow.
				yearField.setText(""+day.get(Calendar.YEAR));
				monthField.setText(DateUtils.formatMonth(day.get(Calendar.MONTH)));
				dayField.setText(DateUtils.formatDay(day.get(Calendar.DATE)));
				
				// store noon of the selected day
				owner.frame.settings.setLeftSignDate(new Timestamp(day.getTimeInMillis()+(1000*60*60*12)));
			}
			else {
				yearField.setText("");
				monthField.setText("");
				dayField.setText("");
				
				// The epoch is the same cleared value that RightSignBoxListener stores for the
				// right date when its box is unchecked.
				owner.frame.settings.setLeftSignDate(new Timestamp(0));
			}
		}
	}
	
}
