/*
 * Lets the user pick a date, formats it with the pattern in AppSettings.dateFormat, and writes the
 * text to both the frame's date field and the invoice's shipping date text. The shared
 * licenseShown flag is held true around those writes and reset in a finally block.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class DateStampAction
  implements ActionListener {
  private MainFrame owner;

  DateStampAction(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    GregorianCalendar cal = new GregorianCalendar();
    DatePickerDialog dlg = new DatePickerDialog(this.owner.frame, cal);
    int ret = dlg.showDialog();
    // Only a dialog result of 1 applies a date; any other result leaves the field and the invoice
    // unchanged.
    if (ret == 1) {
      DocumentFrame.licenseShown = true;
      try {
        cal = dlg.getSelectedDate();
        if (cal != null) {
          // build the text from the configured date pattern
          String dateStr = "";
          // Reads exactly the first five pattern characters, so a shorter pattern throws. D gives
          // the day label, Y the year, and M, F or C the month name; any other character is
          // copied, so D/M/Y gives day label, slash, month name, slash, year.
          for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
              case 'D':
                dateStr = String.valueOf(dateStr) + DateUtils.dayLabel(cal.get(Calendar.DATE));
                break;
              case 'Y':
                dateStr = String.valueOf(dateStr) + cal.get(Calendar.YEAR);
                break;
              case 'M':
              case 'F':
              case 'C':
                dateStr = String.valueOf(dateStr) + DateUtils.monthName(cal.get(Calendar.MONTH));
                break;
              default:
                dateStr = String.valueOf(dateStr) + AppSettings.dateFormat.charAt(i);
                break;
            }
          }
          this.owner.frame.dateField.setText(dateStr);
          this.owner.frame.invoice.setShippingDateText(dateStr);
        } else {
          this.owner.frame.dateField.setText("");
          this.owner.frame.invoice.setShippingDateText("");
        }
      } finally {
        DocumentFrame.licenseShown = false;
      }
    }
  }
}
