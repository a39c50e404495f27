/*
 * Lets the user pick an invoice date in a DatePickerDialog and copies the result into three text
 * fields and onto mainFrame.frame.invoice. The dialog is seeded from the invoice's stored date. A
 * confirmed empty selection clears the fields and stores a zero timestamp.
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

final class DatePickerListener2 implements ActionListener {

    private MainFrame mainFrame;

    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DatePickerListener2(MainFrame mainFrame, JTextField year, JTextField month, JTextField day) {
        this.mainFrame = mainFrame;
        this.yearField = year;
        this.monthField = month;
        this.dayField = day;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        GregorianCalendar c2;
        // A stored time below DateUtils.EARLIEST_TIME, such as the zero timestamp written further
        // down when the picker is cleared, seeds the dialog with today's date instead.
        if (this.mainFrame.frame.invoice.getSelectedDate().getTime() < DateUtils.EARLIEST_TIME) {
            c2 = new GregorianCalendar();
        } else {
            Calendar cup = Calendar.getInstance();
            cup.setTimeInMillis(this.mainFrame.frame.invoice.getSelectedDate().getTime());
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the seed keeps the
            // day and drops the time of day.
            c2 = new GregorianCalendar(cup.get(1), cup.get(2), cup.get(5));
        }
        DatePickerDialog dialog = new DatePickerDialog(this.mainFrame.frame, c2);
        int result = dialog.showDialog();
        // Any other dialog result leaves both the fields and the invoice as they were.
        if (result == 1) {
            GregorianCalendar date = dialog.getSelectedDate();
            if (date != null) {
                // The year is written unpadded, while month and day go through DateUtils
                // formatters; date.get(2) is the zero-based month.
                this.yearField.setText(new StringBuilder().append(date.get(1)).toString());
                this.monthField.setText(DateUtils.formatMonth(date.get(2)));
                this.dayField.setText(DateUtils.formatDay(date.get(5)));
                // Stored at midday of the picked day
                this.mainFrame.frame.invoice.setSelectedDate(new Timestamp(date.getTimeInMillis() + 43200000));
                return;
            }
            // The confirmed dialog returned no date, so all three fields are emptied and the
            // invoice date is reset to epoch 0, which the next open tests against
            // DateUtils.EARLIEST_TIME.
            this.yearField.setText("");
            this.monthField.setText("");
            this.dayField.setText("");
            this.mainFrame.frame.invoice.setSelectedDate(new Timestamp(0L));
        }
    }
}
