/*
 * Opens a date picker for the report's end date and writes the chosen day to both the year, month
 * and day fields and the report. The picker starts on the stored end date, or on today if that
 * date is below DateUtils.MIN_TIME. After the picker closes, the custom range option is always
 * selected and the report's range is set to "CUSTOM".
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class CustomEndDateAction implements ActionListener {

	private ReportFormBuilder owner;

	 CustomEndDateAction(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {

		GregorianCalendar gCal = null;
		// Stored dates below DateUtils.MIN_TIME count as unset, so the picker opens on today.
		// Otherwise it opens on the stored day, with the time of day dropped.
		if (owner.frame.report.getEndDate().getTime() < DateUtils.MIN_TIME) {
			gCal = new GregorianCalendar();
		} else {
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTimeInMillis(owner.frame.report.getEndDate()
					.getTime());
			gCal = new GregorianCalendar(currentCal.get(Calendar.YEAR),
					currentCal.get(Calendar.MONTH), currentCal
							.get(Calendar.DAY_OF_MONTH));
		}
		DatePickerDialog dialog = new DatePickerDialog(owner.frame, gCal);

		int result = dialog.showDialog();

		// A result of 1 means the picker was accepted. Any other result leaves the fields and the
		// stored end date as they were.
		if (result == 1) {
			GregorianCalendar date = dialog.getSelectedDate();
			if (date != null) {
				// The end date moves to the last millisecond of the chosen day, 23:59:59.999, so
				// the range covers the whole end day.
				date.set(Calendar.HOUR_OF_DAY, 23);
				date.set(Calendar.MINUTE, 59);
				date.set(Calendar.SECOND, 59);
				date.set(Calendar.MILLISECOND, 999);
				owner.frame.endYearField.setText(date.get(Calendar.YEAR)
						+ "");
				owner.frame.endMonthField.setText(DateUtils.formatMonth(
						date.get(Calendar.MONTH)));
				owner.frame.endDayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)));
				owner.frame.report.setEndDate(new Timestamp(date
						.getTimeInMillis()));
			} else {
				// A null selection clears the three fields and stores Timestamp(0) as the end
				// date.
				owner.frame.endYearField.setText("");
				owner.frame.endMonthField.setText("");
				owner.frame.endDayField.setText("");
				owner.frame.report.setEndDate(new Timestamp(0));
			}
		}
		// This runs even when the picker was not accepted.
		owner.frame.radioFirst.setSelected(true);
		owner.frame.report.setDateRange("CUSTOM");
	}

}
