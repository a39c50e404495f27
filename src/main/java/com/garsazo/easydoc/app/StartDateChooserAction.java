/*
 * Opens a date picker seeded from the document's start date. When showDialog returns 1, the chosen
 * date goes into the year, month and day fields and into the document as a timestamp. If no date
 * was chosen, the fields are cleared and the start date becomes a zero timestamp. Any other result
 * leaves the fields and the document untouched.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class StartDateChooserAction implements ActionListener {
   private SchedulePanel panel;
   private final JTextField yearField;
   private final JTextField monthField;
   private final JTextField dayField;

   StartDateChooserAction(SchedulePanel panel, JTextField yearField, JTextField monthField, JTextField dayField) {
      this.panel = panel;
      this.yearField = yearField;
      this.monthField = monthField;
      this.dayField = dayField;
   }

   public final void actionPerformed(ActionEvent e) {
      GregorianCalendar d;
      // A stored start time below DateUtils.minValidTime, such as the zero timestamp set on
      // clearing, opens the picker on a new GregorianCalendar at the current moment.
      if (this.panel.frame.document.getStartDate().getTime() < DateUtils.minValidTime) {
         d = new GregorianCalendar();
      } else {
         Calendar today = Calendar.getInstance();
         today.setTimeInMillis(this.panel.frame.document.getStartDate().getTime());
         // The picker gets midnight of the stored day, which drops the noon offset added when
         // saving.
         d = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
      }

      DatePickerDialog pickerDialog = new DatePickerDialog(this.panel.frame, d);
      int result = pickerDialog.showDialog();
      if (result == 1) {
         GregorianCalendar newDate = pickerDialog.getSelectedDate();
         if (newDate != null) {
            // The year field gets the plain number, and the month is passed to formatMonth
            // zero-based. The saved timestamp adds 43200000 ms, which is twelve hours after the
            // picked moment.
            this.yearField.setText((new StringBuilder()).append(newDate.get(Calendar.YEAR)).toString());
            this.monthField.setText(DateUtils.formatMonth(newDate.get(Calendar.MONTH)));
            this.dayField.setText(DateUtils.formatDay(newDate.get(Calendar.DAY_OF_MONTH)));
            // stored at noon of the chosen day
            this.panel.frame.document.setStartDate(new Timestamp(newDate.getTimeInMillis() + 43200000L));
         } else {
            this.yearField.setText("");
            this.monthField.setText("");
            this.dayField.setText("");
            this.panel.frame.document.setStartDate(new Timestamp(0L));
         }
      }

   }
}
