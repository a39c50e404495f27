/*
 * Handles the calendar button of PaymentReceivedDialog. It opens a DatePickerDialog given a
 * calendar set to the current time, and when the picker returns 1 it writes the chosen day into
 * the dialog's read-only year, month and day fields and into its paymentDate.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DatePickerListener5 implements ActionListener {

  private PaymentReceivedDialog dialog;

  DatePickerListener5(PaymentReceivedDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    GregorianCalendar selectedDate = new GregorianCalendar();
    DatePickerDialog picker = new DatePickerDialog(this.dialog.owner, selectedDate);
    int returnValue = picker.showDialog();
    if (returnValue == 1) {
      selectedDate = picker.getSelectedDate();
      if (selectedDate != null) {
        // Clearing the time parts makes paymentDate midnight at the start of the chosen day in the
        // default time zone, rather than the moment the button was clicked.
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        this.dialog.yearField.setText(selectedDate.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so March is passed as 2.
        this.dialog.monthField.setText(DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
        this.dialog.dayField.setText(DateUtils.formatDay(selectedDate.get(Calendar.DATE)));
        this.dialog.paymentDate = new Timestamp(selectedDate.getTimeInMillis());
      } else {
        this.dialog.yearField.setText("");
        this.dialog.monthField.setText("");
        this.dialog.dayField.setText("");
        this.dialog.paymentDate = new Timestamp(0);
      }
    }
  }

}
