/*
 * Drives the picker for the left sign date and follows the same steps as the right-date picker, on
 * the other date. The preset comes from the stored left sign date unless that date is below
 * DateUtils.MIN_VALID_TIME, in which case today is used. Only a confirmed dialog changes anything.
 * A chosen day goes to the fields and, shifted to noon, to the document; a confirmed empty choice
 * blanks the fields and stores the epoch.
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

/**
 * Lets the user pick the model's left sign date and writes it to the three fields and the model.
 */
final class DatePickerActionListener implements ActionListener {

    /**
     * The frame is reached through owner each time an event fires, so owner.frame and its document
     * must be set before the first click.
     */
    private PackingListBuilder owner;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DatePickerActionListener(PackingListBuilder owner,
                             JTextField yearField,
                             JTextField monthField,
                             JTextField dayField) {
        this.owner = owner;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Preset the selected date from the current date value:
        GregorianCalendar presetDate;
        if (owner.frame.document.getLeftSignDate().getTime() < DateUtils.MIN_VALID_TIME) {
            presetDate = new GregorianCalendar();
        } else {
            Calendar date;
            (date = Calendar.getInstance()).setTimeInMillis(owner.frame.document.getLeftSignDate().getTime());
            // Only the day survives this copy; the stored time of day is dropped and the preset
            // lands on midnight.
            presetDate = new GregorianCalendar(date.get(Calendar.YEAR),
                                               date.get(Calendar.MONTH),
                                               date.get(Calendar.DATE));
        }
        DatePickerDialog dialog;
        if ((dialog = new DatePickerDialog(owner.frame, presetDate)).showDialog() == 1) {
            GregorianCalendar date;
            if ((date = dialog.getSelectedDate()) != null) {
                // Calendar.MONTH is zero-based, so January arrives as 0 and is passed to
                // formatMonth unchanged. The year is appended as a plain decimal number.
                yearField.setText(new StringBuilder().append(date.get(Calendar.YEAR)).toString());
                monthField.setText(DateUtils.formatMonth(date.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(date.get(Calendar.DATE)));
                // The 12-hour offset (43,200,000 ms) stores noon of the picked day, so a reader
                // whose calendar is offset by less than 12 hours still lands on the same date.
                owner.frame.document.setLeftSignDate(new Timestamp(date.getTimeInMillis() + (1000L * 60 * 60 * 12)));
            } else {
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                owner.frame.document.setLeftSignDate(new Timestamp(0L));
            }
        }
    }
}
