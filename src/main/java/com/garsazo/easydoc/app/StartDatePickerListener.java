/*
 * Lets the user pick the left signature date from a DatePickerDialog. The dialog opens on the
 * stored date, or on today when the stored date is not valid. A confirmed pick is written to the
 * year, month and day fields and to the receipt. A confirmed empty pick clears the fields and
 * resets the receipt date to epoch zero.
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

final class StartDatePickerListener
  implements ActionListener
{
  private ReceiptFrameInitializer owner;
  private final JTextField yearField;
  private final JTextField monthField;
  private final JTextField dayField;

  StartDatePickerListener(ReceiptFrameInitializer owner, JTextField yearField, JTextField monthField, JTextField dayField)
  {
    this.owner = owner;
    this.yearField = yearField;
    this.monthField = monthField;
    this.dayField = dayField;
  }

  public final void actionPerformed(ActionEvent e) {
    GregorianCalendar opening;
    // Any stored time below DateUtils.MIN_VALID_TIME counts as unset, so the picker opens on the
    // current date and time.
    if (this.owner.frame.receipt.getLeftSignDate().getTime() < DateUtils.MIN_VALID_TIME)
      opening = new GregorianCalendar();
    else {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(this.owner.frame.receipt.getLeftSignDate().getTime());
      // Only year, month and day carry over, so the opening date carries no time of day.
      opening = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
    DatePickerDialog datePicker = new DatePickerDialog(this.owner.frame, opening);
    int result = datePicker.showDialog();
    // Only a result of 1 applies the choice; any other result leaves the fields and the receipt
    // untouched.
    if (result == 1) {
      GregorianCalendar datePicked = datePicker.getSelectedDate();
      if (datePicked != null) {
        this.yearField.setText("" + datePicked.get(Calendar.YEAR));
        this.monthField.setText(DateUtils.formatMonth(datePicked.get(Calendar.MONTH)));
        this.dayField.setText(DateUtils.formatDay(datePicked.get(Calendar.DAY_OF_MONTH)));

        // stored as noon of the picked day
        this.owner.frame.receipt.setLeftSignDate(new Timestamp(datePicked.getTimeInMillis() + 43200000L));
      } else {
        this.yearField.setText("");
        this.monthField.setText("");
        this.dayField.setText("");
        // Epoch zero is also what StartDateToggleListener and AutoSaveToggleListener write when
        // they clear the left date.
        this.owner.frame.receipt.setLeftSignDate(new Timestamp(0L));
      }
    }
  }
}
