/*
 * Opens a date picker for the report's start date and writes the chosen day to both the year,
 * month and day fields and the report. The picker starts on the stored start date, or on today if
 * that date is below DateUtils.MIN_TIME. After the picker closes, the custom range option is
 * always selected and the report's range is set to "CUSTOM".
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class CustomStartDateAction implements ActionListener {

	private ReportFormBuilder owner;

	 CustomStartDateAction(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {

		GregorianCalendar gCal = null;
		// Stored dates below DateUtils.MIN_TIME count as unset, so the picker opens on today.
		// Otherwise it opens on the stored day, with the time of day dropped.
		if (owner.frame.report.getStartDate().getTime() < DateUtils.MIN_TIME) {
			gCal = new GregorianCalendar();
		} else {
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTimeInMillis(owner.frame.report.getStartDate()
					.getTime());
			gCal = new GregorianCalendar(currentCal.get(Calendar.YEAR),
					currentCal.get(Calendar.MONTH), currentCal
							.get(Calendar.DAY_OF_MONTH));
		}
		DatePickerDialog dialog = new DatePickerDialog(owner.frame, gCal);

		int result = dialog.showDialog();

		// Only a result of 1 changes anything; any other result leaves the fields and the stored
		// start date as they were.
		if (result == 1) {
			GregorianCalendar date = dialog.getSelectedDate();
			if (date != null) {
				// The start date moves to midnight, 00:00:00.000, so the range begins at the very
				// start of the chosen day and pairs with the end date's 23:59:59.999.
				date.set(Calendar.HOUR_OF_DAY, 0);
				date.set(Calendar.MINUTE, 0);
				date.set(Calendar.SECOND, 0);
				date.set(Calendar.MILLISECOND, 0);
				owner.frame.startYearField.setText(date.get(Calendar.YEAR)
						+ "");
				owner.frame.startMonthField.setText(DateUtils.formatMonth(
						date.get(Calendar.MONTH)));
				owner.frame.startDayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)));
				owner.frame.report.setStartDate(new Timestamp(date
						.getTimeInMillis()));
			} else {
				// A null selection clears the three fields and stores Timestamp(0) as the start
				// date.
				owner.frame.startYearField.setText("");
				owner.frame.startMonthField.setText("");
				owner.frame.startDayField.setText("");
				owner.frame.report.setStartDate(new Timestamp(0));
			}
		}
		// This runs whether or not the picker was accepted.
		owner.frame.radioFirst.setSelected(true);
		owner.frame.report.setDateRange("CUSTOM");
	}

}
