/*
 * Picks the right sign date through a DatePickerDialog and writes it to the year, month and day
 * fields and to the quote data; the picker opens on the stored date, or on today when that value
 * is below DateUtils.MINIMUM_DATE.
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

final class SecondDatePickerActionListener2 implements ActionListener
{
  private EditorPanel			owner;
  private final JTextField		yearField;
  private final JTextField		monthField;
  private final JTextField		dayField;

  SecondDatePickerActionListener2(EditorPanel owner, JTextField yearField,
			   JTextField monthField, JTextField dayField)
  {
    this.owner				= owner;
    this.yearField 			= yearField;
    this.monthField 			= monthField;
    this.dayField 			= dayField;
  }

  public final void actionPerformed(ActionEvent e)
  {
    GregorianCalendar date;

    if (owner.frame.quoteData.getRightSignDate().getTime() < DateUtils.MINIMUM_DATE)
    {
      date = new GregorianCalendar();
    }

    else
    {
      Calendar temp = Calendar.getInstance();
      temp.setTimeInMillis(owner.frame.quoteData.getRightSignDate().getTime());
      // Rebuilding the calendar from year, month and day drops the time of day.
      date = new GregorianCalendar(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH),
				   temp.get(Calendar.DAY_OF_MONTH));
    }

    DatePickerDialog dialog = new DatePickerDialog(owner.frame, date);

    // Any result other than 1 leaves the fields and the stored date unchanged.
    if (dialog.showDialog() != 1)
    {
      return;
    }

    date = dialog.getSelectedDate();

    if (date != null)
    {
      yearField.setText(date.get(Calendar.YEAR) + "");
      monthField.setText(DateUtils.formatMonth(date.get(Calendar.MONTH)));
      dayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)));
      // Stores noon of the chosen day: midnight plus 12 × 60 × 60 × 1000 = 43,200,000 ms.
      owner.frame.quoteData.setRightSignDate(new Timestamp(date.getTimeInMillis() + 43200000L));
    }

    else
    {
      // A confirmed dialog with no selected date empties the fields and resets the stored date to
      // epoch zero.
      yearField.setText("");
      monthField.setText("");
      dayField.setText("");
      owner.frame.quoteData.setRightSignDate(new Timestamp(0L));
    }
  }
}
