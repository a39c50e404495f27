package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

/**
 * Picks the start date and mirrors it into the year, month and day fields and the document.
 */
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
      // A stored time below DateUtils.minValidTime counts as unset, so the picker opens at the
      // current date.
      if (this.panel.frame.document.getStartDate().getTime() < DateUtils.minValidTime) {
         d = new GregorianCalendar();
      } else {
         Calendar today = Calendar.getInstance();
         today.setTimeInMillis(this.panel.frame.document.getStartDate().getTime());
         // The picker gets midnight of the stored day, which drops the noon offset added when
         // saving. Fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
         d = new GregorianCalendar(today.get(1), today.get(2), today.get(5));
      }

      DatePickerDialog pickerDialog = new DatePickerDialog(this.panel.frame, d);
      int result = pickerDialog.showDialog();
      // The fields and document change only when showDialog returns 1.
      if (result == 1) {
         GregorianCalendar newDate = pickerDialog.getSelectedDate();
         if (newDate != null) {
            this.yearField.setText((new StringBuilder()).append(newDate.get(1)).toString());
            this.monthField.setText(DateUtils.formatMonth(newDate.get(2)));
            this.dayField.setText(DateUtils.formatDay(newDate.get(5)));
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
