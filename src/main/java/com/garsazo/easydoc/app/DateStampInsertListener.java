/*
 * Opens a date picker seeded from the document's shipping date. On a return code of 1, it formats
 * the picked day with AppSettings.dateFormat and puts the result into both the reference field and
 * the document reference; a null pick empties both. The shipping date itself is never changed
 * here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles selection in the Date Picker dialog for the date stamp inserted into the reference field.
 */
final class DateStampInsertListener implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	DateStampInsertListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		// Build GregorianCalendar from Timestamp
		GregorianCalendar gc;
		if (form.frame.document.getShippingDate (). getTime () < DateUtils.MIN_DATE) {
			gc = new GregorianCalendar ();
		}
		else {
			Calendar calendar = Calendar.getInstance ();
			calendar.setTimeInMillis (form.frame.document.getShippingDate ().getTime ());
			gc = new GregorianCalendar (calendar.get (Calendar.YEAR), calendar.get (Calendar.MONTH), calendar.get (Calendar.DAY_OF_MONTH));
		}
		// Display dialog
		DatePickerDialog dialog = new DatePickerDialog (form.frame, gc);
		int rc = dialog.showDialog ();
		if (rc == 1) {
			// With the flag raised, ReferenceFieldListener skips the edits caused by setText, and
			// the reference is stored explicitly below; the finally block lowers the flag even if
			// formatting throws.
			DocumentFrame.licenseShown = true;
			try {
				GregorianCalendar gc2 = dialog.getSelectedDate ();
				// User chose a specific date, otherwise treat as clear
				if (gc2 != null) {
					String dateValue = "";
					// Build date string in preferred format
					for (int i = 0; i < 5; i++) {
						switch (AppSettings.dateFormat.charAt (i)) {
							case 'F' :
							case 'C' :
							case 'M' :
								dateValue = dateValue + DateUtils.formatMonth (gc2.get (Calendar.MONTH));
								break;
							case 'D' :
								dateValue = dateValue + DateUtils.formatDay (gc2.get (Calendar.DAY_OF_MONTH));
								break;
							case 'Y' :
								dateValue = dateValue + gc2.get (Calendar.YEAR);
								break;
							default :
								dateValue = dateValue + AppSettings.dateFormat.charAt (i);
								break;
						}
					}
					form.frame.referenceField.setText (dateValue);
					form.frame.document.setReference (dateValue);
				}
				else {
					form.frame.referenceField.setText ("");
					form.frame.document.setReference ("");
				}
			}
			finally {
				DocumentFrame.licenseShown = false;
			}
		}
	}
}
