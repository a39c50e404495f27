/*
 * Opens a DatePickerDialog at the document's date. If the user confirms, the chosen date is
 * written as text into both the date field and the document. The text follows
 * AppSettings.dateFormat. DocumentFrame.licenseShown is raised around the update so
 * DateTextListener2 does not copy the field text back while this method sets it directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class DatePickerAction4 implements ActionListener {

  private OrderingFrameInitializer panel;

  DatePickerAction4(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    Object initialDate;
    // Dates before DateUtils.minTime are treated as unset, so the picker starts at the current
    // date. Other dates are cut to year, month and day, which drops the time of day.
    if (Long.valueOf(panel.frame.document.getDate().getTime()).longValue() < DateUtils.minTime) {
      initialDate = new GregorianCalendar();
    } else {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(panel.frame.document.getDate().getTime());
      initialDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }
    DatePickerDialog picker = new DatePickerDialog(panel.frame, (GregorianCalendar) initialDate);

    int i = picker.showDialog();
    // Only a result of 1 applies the choice. Any other result leaves the field and the document as
    // they were.
    if (i == 1) {
      // The flag is reset in finally, so an exception while formatting cannot leave
      // DateTextListener2 muted.
      DocumentFrame.licenseShown = true;
      try {
        GregorianCalendar selectedDate = picker.getSelectedDate();
        if (selectedDate != null) {
          // Build the date text following the configured date format.
          String str = "";
          // Reads exactly the first five characters of the format, so the format must be at least
          // five long. For example, "Y-M-D" gives the year, "-", formatMonth(month), "-" and
          // formatDay(day). Calendar.MONTH is zero-based when it is passed on.
          for (int k = 0; k < 5; k++) {
            int m;
            switch (AppSettings.dateFormat.charAt(k)) {
              case 'Y':
                str = str + selectedDate.get(Calendar.YEAR);
                break;
              case 'C':
              case 'F':
              case 'M':
                m = selectedDate.get(Calendar.MONTH);
                str = str + DateUtils.formatMonth(m);
                break;
              case 'D':
                m = selectedDate.get(Calendar.DATE);
                str = str + DateUtils.formatDay(m);
                break;
              default:
                str = str + AppSettings.dateFormat.charAt(k);
            }
          }
          panel.frame.dateField.setText(str);
          panel.frame.document.setDeliveryDateText(str);
        } else {
          panel.frame.dateField.setText("");
          panel.frame.document.setDeliveryDateText("");
        }
      } finally {
        DocumentFrame.licenseShown = false;
      }
    }
  }
}
