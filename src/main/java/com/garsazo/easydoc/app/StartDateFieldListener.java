/*
 * Picks the left signature date of the document through a date picker. The picker opens on the
 * stored date, or on today when it lies below DateUtils.MIN_DATE. A confirmed day fills the year,
 * month and day fields passed in and is stored at midday of that day. A null pick blanks those
 * fields and stores the zero timestamp.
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

final class StartDateFieldListener implements ActionListener {

	private TaxInvoiceFrame dialog;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;


	StartDateFieldListener(TaxInvoiceFrame dialog, 
										JTextField yearField, 
										JTextField monthField, 
										JTextField dayField) {
		this.dialog = dialog;
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		GregorianCalendar c1 = null;
		Calendar c2 = null;

		if (this.dialog.documentFrame.document.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
			c1 = new GregorianCalendar();
		} else {
			c2 = Calendar.getInstance();
			c2.setTimeInMillis(this.dialog.documentFrame.document.getLeftSignDate().getTime());
			// Only the date part of the stored value is kept, so a midday offset from an earlier
			// save does not move the picker's day.
			c1 = new GregorianCalendar(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
		}

		DatePickerDialog pick = new DatePickerDialog(this.dialog.documentFrame, c1);
		int retval = pick.showDialog();

		// Return values other than 1 change nothing, neither the fields nor the document.
		if (retval == 1) {
			c1 = pick.getSelectedDate();

			if (c1 != null) {
				yearField.setText(""+c1.get(Calendar.YEAR));
				monthField.setText(DateUtils.formatMonth(c1.get(Calendar.MONTH)));
				dayField.setText(DateUtils.formatDay(c1.get(Calendar.DAY_OF_MONTH)));
				// 43200000 ms = 12 hours into the selected day
				this.dialog.documentFrame.document.setLeftSignDate(new Timestamp(c1.getTimeInMillis()+43200000L));
			} else {
				yearField.setText("");
				monthField.setText("");
				dayField.setText("");
				this.dialog.documentFrame.document.setLeftSignDate(new Timestamp(0));
			}
		}
	}
}
