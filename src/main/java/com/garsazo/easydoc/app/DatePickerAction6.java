/*
 * Lets the user pick the left sign date in a dialog seeded from the document's date, and writes
 * the choice to the three date text fields and to the document. Any dialog result other than 1
 * changes nothing. Confirming with no date clears the fields and stores the epoch timestamp.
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

/**
 * Displays a date picker dialog for selecting a date.
 */
final class DatePickerAction6 implements ActionListener {

    private InvoiceLayout panel;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DatePickerAction6(InvoiceLayout panel, JTextField yearField, JTextField monthField, JTextField dayField) {

        this.panel = panel;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {

        GregorianCalendar date;

        // A document date earlier than DateUtils.minDate counts as unset, so the dialog opens on
        // the current date instead.
        if (panel.frame.document.getDate().getTime() < DateUtils.minDate) {
            date = new GregorianCalendar();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(panel.frame.document.getDate().getTime());
            // Rebuilding from year, month and day drops the time of day, so the dialog gets
            // midnight of that date.
            date = new GregorianCalendar(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }

        DatePickerDialog dpd = new DatePickerDialog(panel.frame, date);
        int result = dpd.showDialog();

        if (result == 1) {
            date = dpd.getSelectedDate();

            if (date != null) {
                // The chosen calendar holds midnight of the picked day; adding 1000*60*60*12 =
                // 43,200,000 ms, which fits in an int, stores 12:00 of that day.
                yearField.setText(date.get(Calendar.YEAR) + "");
                monthField.setText(DateUtils.formatMonth(date.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(date.get(Calendar.DAY_OF_MONTH)));
                // store the chosen day at noon
                panel.frame.document.setLeftSignDate(new Timestamp(date.getTimeInMillis() + 1000 * 60 * 60 * 12));
            } else {
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                panel.frame.document.setLeftSignDate(new Timestamp(0));
            }
        }
    }
}
