/*
 * Lets the user pick the start of a report's date range through a date picker. The picker opens on
 * the stored start date, or on today when that date is below DateUtils.MIN_DATE. The confirmed day
 * goes to the three start-date text fields and to the settings as midnight of that day. The range
 * selector is then set to custom.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class StartDateChooserAction2 implements ActionListener {

	private ReportFrameBuilder6 owner;


	StartDateChooserAction2(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar c1 = null;
		Calendar c2 = null;

		if (this.owner.frame.settings.getStartDate().getTime() < DateUtils.MIN_DATE) {
			c1 = new GregorianCalendar();
		} else {
			c2 = Calendar.getInstance();
			c2.setTimeInMillis(this.owner.frame.settings.getStartDate().getTime());
			// Rebuilding the calendar from year, month and day drops the stored time of day before
			// the picker sees it.
			c1 = new GregorianCalendar(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
		}

		DatePickerDialog pick = new DatePickerDialog(this.owner.frame, c1);
		int retval = pick.showDialog();

		// Only a return value of 1 applies the pick; otherwise fields and stored date stay as they
		// were.
		if (retval == 1) {
			c1 = pick.getSelectedDate();

			if (c1 != null) {
				// Midnight makes the range start at the first millisecond of the day; picking the
				// 3rd stores the 3rd at 00:00:00.000.
				c1.set(Calendar.HOUR_OF_DAY, 0);
				c1.set(Calendar.MINUTE, 0);
				c1.set(Calendar.SECOND, 0);
				c1.set(Calendar.MILLISECOND, 0);
				this.owner.frame.startYearField.setText(""+c1.get(Calendar.YEAR));
				this.owner.frame.startMonthField.setText(DateUtils.formatMonth(c1.get(Calendar.MONTH)));
				this.owner.frame.startDayField.setText(DateUtils.formatDay(c1.get(Calendar.DAY_OF_MONTH)));
				this.owner.frame.settings.setStartDate(new Timestamp(c1.getTimeInMillis()));
			} else {
				// A null selection clears the fields and stores the zero timestamp.
				this.owner.frame.startYearField.setText("");
				this.owner.frame.startMonthField.setText("");
				this.owner.frame.startDayField.setText("");
				this.owner.frame.settings.setStartDate(new Timestamp(0));
			}
		}

		// Also runs when the pick was not applied, so opening the picker is enough to select the
		// custom range.
		this.owner.frame.customRadio.setSelected(true);
		this.owner.frame.settings.setDateRange("CUSTOM");
	}
}
