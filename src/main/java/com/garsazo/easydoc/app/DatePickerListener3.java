/*
 * Opens a date picker seeded from the payment dialog's current date. It writes the choice back
 * both to the dialog's year, month and day fields and straight to the payment record.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class DatePickerListener3 implements ActionListener 
{
	DatePickerListener3(PaymentLineDialog d)
	{
	 dialog = d;	
	}
    
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		GregorianCalendar cal = null;
		
		// A date before DateUtils.minDate counts as unset, so the picker opens on the current date
		// instead.
		if (dialog.payment.getDate().getTime() < DateUtils.minDate)
		{
			cal = new GregorianCalendar();
		}
		else
		{
			Calendar c = Calendar.getInstance();
			
			c.setTimeInMillis(dialog.payment.getDate().getTime());
			
			// Rebuilt from year, month and day only, so the picker is seeded with the day at
			// midnight and not the stored time of day.
			cal = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		}
		
		DatePickerDialog picker = new DatePickerDialog(dialog.owner, cal);
		int  dt;

		// Only a result of 1 applies a change; any other result leaves the fields and the payment
		// as they were.
		if ((dt = picker.showDialog()) == 1) 
		{ 
			cal = picker.getSelectedDate();
			
			if (cal != null)
			{
				// Zeroing the time fields makes the stored Timestamp local midnight of the chosen
				// day.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);

				dialog.yearField.setText(cal.get(Calendar.YEAR) + "");
				dialog.monthField.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
				dialog.dayField.setText(DateUtils.dayText(cal.get(Calendar.DATE)));
				
				dialog.payment.setDate(new Timestamp(cal.getTimeInMillis()));
			}
			else
			{
				// A null selection clears the date: the three fields go blank and the payment gets
				// a Timestamp of zero milliseconds.
				dialog.yearField.setText("");
				dialog.monthField.setText("");
				dialog.dayField.setText("");
				
				dialog.payment.setDate(new Timestamp(0));
			}
		}
	}
	private PaymentLineDialog dialog = null;
}
