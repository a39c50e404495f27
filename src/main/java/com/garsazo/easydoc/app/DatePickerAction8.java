/*
 * Lets the user pick the left signature date in a DatePickerDialog and writes the choice both to
 * the year, month and day fields and to the document. A return other than 1 from showDialog leaves
 * everything unchanged. A confirmed null selection clears the three fields and resets the stored
 * date to epoch zero.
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

// choose a date from a graphical calendar
final class DatePickerAction8 implements ActionListener {
	private CreditNoteLayout owner;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;

	DatePickerAction8(CreditNoteLayout owner, JTextField yearField, JTextField monthField, JTextField dayField) {
		this.owner = owner;
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}// DatePickerAction8

	@Override
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar initial;
		// If the stored time is below DateUtils.MIN_DATE, for example the epoch-zero empty date,
		// the calendar opens on today instead.
		if (owner.frame.document.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
			initial = new GregorianCalendar();
		} else {
			// Only year, month and day are copied, so the dialog starts at midnight of the stored
			// day. This drops the twelve-hour offset added on save: a day saved as T + 43200000 ms
			// reopens on that same day.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(owner.frame.document.getLeftSignDate().getTime());
			initial = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		}
		DatePickerDialog dialog = new DatePickerDialog(owner.frame, initial);
		if (dialog.showDialog() != 1) {
			return;
		}
		GregorianCalendar selected = dialog.getSelectedDate();
		if (selected != null) {
			// The year is written as a plain number, while month and day pass through the
			// DateUtils formatters before filling their fields.
			yearField.setText("" + selected.get(Calendar.YEAR));
			monthField.setText(DateUtils.formatMonth(selected.get(Calendar.MONTH)));
			dayField.setText(DateUtils.formatDay(selected.get(Calendar.DAY_OF_MONTH)));
			// store the date twelve hours into the selected day
			owner.frame.document.setLeftSignDate(new Timestamp(selected.getTimeInMillis() + 43200000L));
		} else {
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			owner.frame.document.setLeftSignDate(new Timestamp(0));
		}
	}// actionPerformed
}// DatePickerAction8
