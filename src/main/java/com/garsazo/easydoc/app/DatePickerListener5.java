package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

/**
 * Opens the date picker and copies the chosen day into the year, month and day fields and into
 * paymentDate.
 */
final class DatePickerListener5 implements ActionListener {

  private PaymentReceivedDialog dialog;

  DatePickerListener5(PaymentReceivedDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    GregorianCalendar sellectedDate = new GregorianCalendar();
    DatePickerDialog picker = new DatePickerDialog(this.dialog.owner, sellectedDate);
    int returnValue = picker.showDialog();
    // Only a return value of 1 changes anything; otherwise the fields and paymentDate stay as they
    // were.
    if (returnValue == 1) {
      sellectedDate = picker.getSelectedDate();
      if (sellectedDate != null) {
        // Clears HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND so paymentDate is midnight of the
        // chosen day.
        sellectedDate.set(Calendar.HOUR_OF_DAY, 0);
        sellectedDate.set(Calendar.MINUTE, 0);
        sellectedDate.set(Calendar.SECOND, 0);
        sellectedDate.set(Calendar.MILLISECOND, 0);
        this.dialog.yearField.setText(sellectedDate.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based (January is 0).
        this.dialog.monthField.setText(DateUtils.formatMonth(sellectedDate.get(Calendar.MONTH)));
        this.dialog.dayField.setText(DateUtils.formatDay(sellectedDate.get(Calendar.DATE)));
        this.dialog.paymentDate = new Timestamp(sellectedDate.getTimeInMillis());
      } else {
        // A null selection clears the date back to the "no date" state, epoch 0.
        this.dialog.yearField.setText("");
        this.dialog.monthField.setText("");
        this.dialog.dayField.setText("");
        this.dialog.paymentDate = new Timestamp(0);
      }
    }
  }

}
