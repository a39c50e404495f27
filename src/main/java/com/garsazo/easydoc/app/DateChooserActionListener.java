/*
 * Opens a date picker seeded from the document's date and, when the dialog is confirmed, writes
 * the picked day both into the year, month and day fields and into the document. A confirmed empty
 * selection clears the three fields and sets the document date to the epoch.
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
 * Class implementing the action listener for date display
 */
final class DateChooserActionListener implements ActionListener {

    private WeightListLayoutTask form;

    // UI objects from the main frame
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DateChooserActionListener(WeightListLayoutTask form,
                    JTextField yearField, JTextField monthField, JTextField dayField)
    {
        this.form = form;

        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        GregorianCalendar calendar;
        // A stored date below DateUtils.minDate counts as unset, so the picker opens on the
        // current day instead.
        if (form.frame.document.getDate().getTime() < DateUtils.minDate) {
            calendar = new GregorianCalendar();
        }
        else {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(form.frame.document.getDate().getTime());
            // Rebuilding from year, month and day drops the time of day, so a stored 14:30 value
            // opens the picker at midnight of that day.
            calendar = new GregorianCalendar(date.get(Calendar.YEAR),
                                             date.get(Calendar.MONTH),
                                             date.get(Calendar.DATE));
        }
        DatePickerDialog dialog = new DatePickerDialog(form.frame, calendar);

        // Show the panel and get results
        int confirm = dialog.showDialog();

        // If confirmed, add the selected date to the field
        if (confirm == 1) {
            // Reached only when showDialog returns 1; any other result leaves the fields and the
            // document unchanged.
            GregorianCalendar picked = dialog.getSelectedDate();

            if (picked != null) {
                yearField.setText(picked.get(Calendar.YEAR) + "");
                monthField.setText(DateUtils.formatMonth(picked.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(picked.get(Calendar.DATE)));

                // Set the document date value, shifted to midday
                Timestamp stamp = new Timestamp(picked.getTimeInMillis() +
                                                43200000L);
                // 43200000 ms is 12 × 60 × 60 × 1000, so a pick of midnight on a day is stored as
                // 12:00 on that day.
                form.frame.document.setDate(stamp);
                return;
            }
            else {
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");

                // Reset the document date value
                form.frame.document.setDate(new Timestamp(0L));
            }
        }

	}
}
