/*
 * Lets the user pick the invoice's right sign date through a DatePickerDialog, then writes the
 * choice to the year, month and day text fields and to the invoice. The picker starts from the
 * stored right sign date. Only a dialog result of 1 changes anything; a null selection then clears
 * the fields and the stored date.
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

final class DateSelectThirdListener implements ActionListener {
    private MainFrame form;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DateSelectThirdListener(MainFrame form, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.form = form;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;

    }

    public final void actionPerformed(ActionEvent ae) {
        GregorianCalendar date;
        // A stored right sign date below DateUtils.minimumDate opens the picker on the current
        // day. Otherwise the stored instant is cut down to its year, month and day, so the
        // picker's start date has midnight as its time.
        if (form.frame.invoice.getRightSignDate().getTime() < DateUtils.minimumDate) {
            date = new GregorianCalendar();
        } else {
            Calendar _date = Calendar.getInstance();
            _date.setTimeInMillis(form.frame.invoice.getRightSignDate().getTime());
            date = new GregorianCalendar(_date.get(Calendar.YEAR), _date.get(Calendar.MONTH),
                _date.get(Calendar.DATE));
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(form.frame, date);
        int result = datePickerDialog.showDialog();
        if (result == 1) {
            GregorianCalendar selectedDate = datePickerDialog.getSelectedDate();
            // The picked day is a midnight instant; adding 12 * 60 * 60 * 1000 = 43,200,000 ms
            // gives the stored value, twelve hours after that midnight.
            if (selectedDate != null) {
                yearField.setText("" + selectedDate.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so a January pick reaches formatMonth as 0.
                monthField.setText(DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(selectedDate.get(Calendar.DATE)));
                // stored as noon of the chosen day
                form.frame.invoice.setRightSignDate(
                    new Timestamp(selectedDate.getTimeInMillis() + (12 * 60 * 60 * 1000)));
            } else {
                // An accepted dialog with no selected date empties all three fields and stores
                // Timestamp(0), millisecond zero.
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                form.frame.invoice.setRightSignDate(new Timestamp(0));
            }
        }
    }
}
