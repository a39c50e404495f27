/*
 * Lets the user pick the report's end date in a DatePickerDialog and keeps the three end-date text
 * fields and the report in step. Whatever the dialog returns, the date range is switched to custom
 * afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class EndDateListener3
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  
  EndDateListener3(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    GregorianCalendar initialDate;
    // An end date earlier than DateUtils.minimumDate counts as unset, so the picker opens on
    // today. Otherwise it opens on the stored day, with the time of day dropped.
    if (this.owner.frame.report.getEndDate().getTime() < DateUtils.minimumDate)
    {
      initialDate = new GregorianCalendar();
    }
    else
    {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.owner.frame.report.getEndDate().getTime());
      initialDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }
    DatePickerDialog picker = new DatePickerDialog(this.owner.frame, initialDate);
    int result = picker.showDialog();
    // Only a result of 1 changes anything; any other result leaves the fields and the end date as
    // they were.
    if (result == 1)
    {
      GregorianCalendar selectedDate = picker.getSelectedDate();
      if (selectedDate != null)
      {
        // Last millisecond of the selected day
        selectedDate.set(Calendar.HOUR_OF_DAY, 23);
        selectedDate.set(Calendar.MINUTE, 59);
        selectedDate.set(Calendar.SECOND, 59);
        selectedDate.set(Calendar.MILLISECOND, 999);
        this.owner.frame.endYearField.setText("" + selectedDate.get(Calendar.YEAR));
        this.owner.frame.endMonthField.setText(DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
        this.owner.frame.endDayField.setText(DateUtils.formatDay(selectedDate.get(Calendar.DATE)));
        this.owner.frame.report.setEndDate(new Timestamp(selectedDate.getTimeInMillis()));
      }
      else
      {
        // A null selection clears the three fields and stores a zero Timestamp as the unset end
        // date.
        this.owner.frame.endYearField.setText("");
        this.owner.frame.endMonthField.setText("");
        this.owner.frame.endDayField.setText("");
        this.owner.frame.report.setEndDate(new Timestamp(0L));
      }
    }
    // This runs even when the picker returned another result, so opening the picker and cancelling
    // it still selects the custom range.
    this.owner.frame.customRadio.setSelected(true);
    this.owner.frame.report.setDateRange("CUSTOM");
  }
}
