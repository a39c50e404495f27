/*
 * Fills a custom date field from a date picker dialog, building the text from the application's
 * date format, and stores it in the settings under the field's index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DateFieldPicker implements ActionListener {

	// Attributes
	private DocumentFrame frame;
	private final JFrame owner;
	private final JTextField field;
	private final int index;

	// Constructor
	DateFieldPicker(DocumentFrame frame, JFrame owner, JTextField field, int index) {
		this.frame = frame;
		this.owner = owner;
		this.field = field;
		this.index = index;
	}

	// Operation
	public final void actionPerformed(ActionEvent event) {
		GregorianCalendar calendar = new GregorianCalendar();
		DatePickerDialog dpd = new DatePickerDialog(owner, calendar);
		int returnValue = dpd.showDialog();
		// Only a return value of 1 changes anything, and any other result leaves the field and the
		// setting as they were; a null selection clears both.
		if (returnValue == 1) {
			calendar = dpd.getSelectedDate();
			if (calendar != null) {
				String newDate = "";
				// The first five characters of AppSettings.dateFormat are read, so the format must
				// have at least five. Y adds the year, D the formatted day, M, F or C the
				// formatted month from the zero-based Calendar.MONTH, and any other character is
				// copied as is; a format of D/M/Y gives day, slash, month, slash, year.
				for (int i = 0; i < 5; i++) {
					char ch = AppSettings.dateFormat.charAt(i);
					switch (ch) {
						case 'Y':
							newDate += calendar.get(Calendar.YEAR);
							break;
						case 'D':
							newDate += DateUtils.formatDay(calendar.get(Calendar.DATE));
							break;
						case 'M':
						case 'F':
						case 'C':
							newDate += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
							break;
						default:
							newDate += AppSettings.dateFormat.charAt(i);
					}
				}
				field.setText(newDate);
				frame.settings.setCustomFieldValue(index, field.getText());
			}else {
				field.setText("");
				frame.settings.setCustomFieldValue(index, "");
			}
		}
	}
}
