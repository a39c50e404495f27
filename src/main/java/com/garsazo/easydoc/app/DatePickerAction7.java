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
 * Action that lets the user pick the document date.
 */
final class DatePickerAction7 implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /** The text field for entering the year. */
    private final JTextField yearField;

    /** The text field for entering the month. */
    private final JTextField monthField;

    /** The text field for entering the day. */
    private final JTextField dayField;

    /**
     * Constructs a new action.
     *
     * @param panel     the parent panel
     * @param yearField the text field for entering the year
     * @param monthField the text field for entering the month
     * @param dayField  the text field for entering the day
     */
    DatePickerAction7(EditorPanel panel, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.panel = panel;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        GregorianCalendar calendar;
        // A stored date earlier than DateUtils.minDate opens the picker at the current date
        // instead.
        if (panel.frame.quoteData.getDate().getTime() < DateUtils.minDate)
            calendar = new GregorianCalendar();
        else {
            // Only year, month and day are carried over, so the picker starts at local midnight of
            // the stored day.
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(panel.frame.quoteData.getDate().getTime());
            calendar = new GregorianCalendar(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH), temp.get(Calendar.DATE));
        }
        DatePickerDialog dialog = new DatePickerDialog(panel.frame, calendar);
        int result = dialog.showDialog();
        // Any result other than 1 leaves the fields and the stored date unchanged.
        if (result == 1) {
            GregorianCalendar selected = dialog.getSelectedDate();
            if (selected != null) {
                yearField.setText(selected.get(Calendar.YEAR) + "");
                monthField.setText(DateUtils.formatMonth(selected.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(selected.get(Calendar.DATE)));
                // Stores noon of the picked day, midnight plus 12 hours, so a shift of under
                // twelve hours either way stays on the same calendar day.
                panel.frame.quoteData.setDate(new Timestamp(selected.getTimeInMillis() + (12 * 60 * 60 * 1000L)));
            } else {
                // A null selection clears all three fields and stores Timestamp(0).
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                panel.frame.quoteData.setDate(new Timestamp(0));
            }
        }
    }
}
