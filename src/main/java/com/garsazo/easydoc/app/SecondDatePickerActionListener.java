package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

/**
 * Lets the user pick the second date, then writes it to the year, month and day fields and to the
 * preferences.
 */
final class SecondDatePickerActionListener implements ActionListener {

	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;

	/**
	 * Construct a SecondDatePickerActionListener object.
	 * 
	 * @param yearField the year field instance.
	 * @param monthField the month field instance.
	 * @param dayField the day field instance.
	 */
	SecondDatePickerActionListener(PurchaseOrderFrameBuilder frame, JTextField yearField, JTextField monthField, JTextField dayField) {
		super();

		this.window = frame;
		
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}

	/**
	 * Constructs and displays the DatePickerDialog dialog and
	 * sets the second date.
	 * 
	 * @param e the event to be processed.
	 */
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar date;
		DatePickerDialog dialog;
		int option;
		Calendar calendar;

		// A stored value below DateUtils.minDate opens the picker on the current date instead.
		if (window.frame.settings.getRightSignDate().getTime() < DateUtils.minDate) {
			date = new GregorianCalendar();
		} else {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(window.frame.settings.getRightSignDate().getTime());
			// The date is rebuilt from year, month and day only. The dialog then starts at
			// midnight of that day in the default time zone, and the stored noon offset is
			// dropped.
			date = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}

		dialog = new DatePickerDialog(window.frame, date);
		option = dialog.showDialog();
		// Only result 1 changes anything. Any other result leaves the fields and the preference
		// untouched.
		if (option == 1) {
			date = dialog.getSelectedDate();
			// The value is stored 43200000 ms (12 × 3600000, twelve hours) after midnight. A
			// time-zone shift of under twelve hours then still lands on the same calendar day.
			if (date != null) {
				this.yearField.setText(String.valueOf(date.get(Calendar.YEAR)));
				this.monthField.setText(DateUtils.formatMonth(date.get(Calendar.MONTH)));
				this.dayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)));
				// stored at noon of the selected day
				window.frame.settings.setRightSignDate(new Timestamp(date.getTimeInMillis() + 43200000L));
			} else {
				// A confirmed but empty selection clears the fields and resets the stored date to
				// epoch 0.
				this.yearField.setText("");
				this.monthField.setText("");
				this.dayField.setText("");
				window.frame.settings.setRightSignDate(new Timestamp(0));
			}
		}
	}
	
	private PurchaseOrderFrameBuilder window;
}
