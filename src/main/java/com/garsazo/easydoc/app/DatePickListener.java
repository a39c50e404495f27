/*
 * Lets the user pick a start date in a dialog, then copies it into the frame's from year, month
 * and day fields and its customFrom timestamp. The dialog opens on the current date, and only the
 * from fields are written here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

/**
 * An action listener that presents a dialog
 * for choosing a date and shows the chosen date in the date fields.
 */
final class DatePickListener implements ActionListener
{

	private AdvancedSearchFrame frame;

	DatePickListener(AdvancedSearchFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
                int result;
		DatePickerDialog datePickerDialog;
		GregorianCalendar calendar = new GregorianCalendar();
                datePickerDialog = new DatePickerDialog(frame, calendar);
                result = datePickerDialog.showDialog();
		
		if (result == 1) // Date picked.
		{
			GregorianCalendar date = datePickerDialog.getSelectedDate();
			
			if (date != null)
			{
				// Zeroing the time parts makes customFrom the start of the chosen day, so a pick
				// made at 14:35 is stored as that day at 00:00:00.000.
				date.set(Calendar.HOUR_OF_DAY, 0);
				date.set(Calendar.MINUTE, 0);		
				date.set(Calendar.SECOND, 0);
				date.set(Calendar.MILLISECOND, 0);
				frame.fromYearField.setText(date.get(Calendar.YEAR) + "");
				// Calendar.MONTH is zero-based and is passed to formatMonth unchanged.
				frame.fromMonthField.setText(DateUtils.formatMonth(date.get(Calendar.MONTH)) + "");
				frame.fromDayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)) + "");
				frame.customFrom = new Timestamp(date.getTimeInMillis());
			}
			else
			{
				// A result of 1 with no date clears the three fields and customFrom together, so
				// they stay in step. Any other result leaves everything as it was.
				frame.fromYearField.setText("");
				frame.fromMonthField.setText("");
				frame.fromDayField.setText("");
				frame.customFrom = null;
			}
		}

	}
}
