/*
 * Lets the user pick the end of a report's date range through a date picker. The picker is seeded
 * from the stored end date. The chosen day is written to the three end-date text fields and to the
 * settings as the last millisecond of that day. The range selector is then switched to custom.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class EndDateChooserAction2 implements ActionListener {

	private ReportFrameBuilder6 owner;


	EndDateChooserAction2(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar c1 = null;
		Calendar c2 = null;

		// A stored end date earlier than DateUtils.MIN_DATE counts as unset, so the picker opens
		// on today; otherwise it opens on the stored day with its time dropped.
		if (this.owner.frame.settings.getEndDate().getTime() < DateUtils.MIN_DATE) {
			c1 = new GregorianCalendar();
		} else {
			c2 = Calendar.getInstance();
			c2.setTimeInMillis(this.owner.frame.settings.getEndDate().getTime());
			c1 = new GregorianCalendar(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
		}

		DatePickerDialog pick = new DatePickerDialog(this.owner.frame, c1);
		int retval = pick.showDialog();

		// Only a return value of 1 applies the pick; any other value leaves the fields and the
		// stored date as they were.
		if (retval == 1) {
			c1 = pick.getSelectedDate();

			if (c1 != null) {
				// Setting 23:59:59.999 makes the range include the whole chosen day; picking the
				// 10th stores the 10th at 23:59:59.999.
				c1.set(Calendar.HOUR_OF_DAY, 23);
				c1.set(Calendar.MINUTE, 59);
				c1.set(Calendar.SECOND, 59);
				c1.set(Calendar.MILLISECOND, 999);
				this.owner.frame.endYearField.setText(""+c1.get(Calendar.YEAR));
				this.owner.frame.endMonthField.setText(DateUtils.formatMonth(c1.get(Calendar.MONTH)));
				this.owner.frame.endDayField.setText(DateUtils.formatDay(c1.get(Calendar.DAY_OF_MONTH)));
				this.owner.frame.settings.setEndDate(new Timestamp(c1.getTimeInMillis()));
			} else {
				this.owner.frame.endYearField.setText("");
				this.owner.frame.endMonthField.setText("");
				this.owner.frame.endDayField.setText("");
				this.owner.frame.settings.setEndDate(new Timestamp(0));
			}
		}

		// This also runs when the pick was not applied, so opening the picker alone selects the
		// custom range.
		this.owner.frame.customRadio.setSelected(true);
		this.owner.frame.settings.setDateRange("CUSTOM");
	}
}
