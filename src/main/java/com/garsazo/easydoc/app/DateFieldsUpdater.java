package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Opens a date picker and writes the chosen date to the year, month and day fields and to the
 * document.
 */
final class DateFieldsUpdater implements ActionListener {
    
    private DocumentFrame frame;

    private final JTextField year;
    private final JTextField month;
    private final JTextField day;

    DateFieldsUpdater(DocumentFrame frame,
            final JTextField yearTextField,
            final JTextField monthTextField,
            final JTextField dayTextField) {
        this.frame = frame;
        year = yearTextField;
        month = monthTextField;
        day = dayTextField;
    }

    /**
     * Listener brings up a date picker dialog.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // check if the credit note date is smaller than
        // DateUtils.minimumDate and,
        // only if true, replace the date used by the date picker dialog
        // by the current date
        GregorianCalendar dpDate;
        // Dates before DateUtils.minimumDate start the picker at today.
        if (frame.settings.getDate().getTime()
                < DateUtils.minimumDate) {
            dpDate = new GregorianCalendar();
        } else {
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(frame.settings.getDate().getTime());
            // The date is rebuilt from year, month and day only, so the picker starts at midnight
            // with no time of day.
            dpDate = new GregorianCalendar(temp.get(Calendar.YEAR),
                    temp.get(Calendar.MONTH),
                    temp.get(Calendar.DATE));
        }
        DatePickerDialog dpd
            = new DatePickerDialog(frame, dpDate);
        // get the selected date and put into year, month and day fields
        int result = dpd.showDialog();
        // Only result 1 applies the choice. Any other result leaves the fields and the document
        // untouched.
        if (result == 1) {
            dpDate = dpd.getSelectedDate();
            // set the document date
            if (dpDate != null) {
                // update dialog text fields
                year.setText("" + dpDate.get(GregorianCalendar.YEAR));
                // Month and day go through the DateUtils formatters; year is written as a plain
                // number.
                month.setText(DateUtils
                        .formatMonth(dpDate.get(GregorianCalendar.MONTH)));
                // Next, 43200000 ms (12 hours) is added to midnight of the picked day before it is
                // stored.
                day.setText(DateUtils
                        .formatDay(dpDate.get(GregorianCalendar.DATE)));
                // update document, using noon of the selected day
                frame.settings.setDate(new Timestamp(dpDate
                        .getTimeInMillis() + 43200000));
            } else {
                // reset text fields
                year.setText("");
                // A null date from the picker empties all three fields.
                month.setText("");
                day.setText("");
                // reset document date, otherwise the time and
                // milliseconds from the last selected date will remain
                // in the credit note date
                frame.settings.setDate(new Timestamp(0));
            }
        }
    }
}
