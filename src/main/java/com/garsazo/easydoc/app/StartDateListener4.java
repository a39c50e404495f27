/*
 * Lets the user pick the report's start date in a DatePickerDialog and keeps the three start-date
 * text fields and the report in step. Whatever the dialog returns, the date range is switched to
 * custom afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class StartDateListener4
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  
  StartDateListener4(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    GregorianCalendar initialDate;
    // A start date earlier than DateUtils.minimumDate counts as unset, so the picker opens on
    // today. Otherwise it opens on the stored day, with the time of day dropped.
    if (this.owner.frame.report.getStartDate().getTime() < DateUtils.minimumDate)
    {
      initialDate = new GregorianCalendar();
    }
    else
    {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.owner.frame.report.getStartDate().getTime());
      initialDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
    DatePickerDialog picker = new DatePickerDialog(this.owner.frame, initialDate);
    int result = picker.showDialog();
    // Only a result of 1 changes anything; any other result leaves the fields and the start date
    // as they were.
    if (result == 1)
    {
      GregorianCalendar selectedDate = picker.getSelectedDate();
      if (selectedDate != null)
      {
        // Start of the selected day
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        // Paired with the end listener's 23:59:59.999, a picked start day at 00:00:00.000 makes
        // the range cover whole days. Calendar's zero-based month is passed straight to
        // DateUtils.formatMonth.
        this.owner.frame.startYearField.setText("" + selectedDate.get(Calendar.YEAR));
        this.owner.frame.startMonthField.setText(DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
        this.owner.frame.startDayField.setText(DateUtils.formatDay(selectedDate.get(Calendar.DAY_OF_MONTH)));
        this.owner.frame.report.setStartDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        // A null selection clears the three fields and stores a zero Timestamp as the unset start
        // date.
        this.owner.frame.startYearField.setText("");
        this.owner.frame.startMonthField.setText("");
        this.owner.frame.startDayField.setText("");
        this.owner.frame.report.setStartDate(new Timestamp(0L));
      }
    }
    // This runs even when the picker returned another result, so opening the picker and cancelling
    // it still selects the custom range.
    this.owner.frame.customRadio.setSelected(true);
    this.owner.frame.report.setDateRange("CUSTOM");
  }
}
