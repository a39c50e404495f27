/*
 * Lets the user pick the document date in a DatePickerDialog that opens on the current document
 * date. It then writes the choice to the year, month and day text fields and back to the document.
 * If the dialog returns no date, it clears the fields and the document date instead.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

final class DatePickerAction2 implements ActionListener {
    private DeliveryNoteFrameBuilder frame;

    private final JTextField yearField;

    private final JTextField monthField;

    private final JTextField dayField;

    DatePickerAction2(DeliveryNoteFrameBuilder frame, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.frame = frame;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    public final void actionPerformed(ActionEvent arg0) {
        GregorianCalendar cal;
        // A document date below DateUtils.minDate counts as unset, so the dialog opens on the
        // current time. Otherwise it opens on that date, rebuilt from year, month and day alone so
        // that the time of day is dropped.
        if (this.frame.frame.document.getDate().getTime() < com.garsazo.easydoc.util.DateUtils.minDate) {
            cal = new GregorianCalendar();
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.frame.frame.document.getDate().getTime());
            cal = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        }
        com.garsazo.easydoc.util.DatePickerDialog dialog = new com.garsazo.easydoc.util.DatePickerDialog(this.frame.frame, cal);
        int res = dialog.showDialog();
        // Only a dialog result of 1 changes anything; any other result leaves the fields and the
        // document as they were.
        if (res == 1) {
            GregorianCalendar selectedDate = dialog.getSelectedDate();
            if (selectedDate != null) {
                // The year is written as a plain decimal string; MONTH is zero-based, so January
                // reaches formatMonth as 0.
                this.yearField.setText(selectedDate.get(Calendar.YEAR) + "");
                this.monthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(selectedDate.get(Calendar.MONTH)));
                this.dayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(selectedDate.get(Calendar.DATE)));
                // 43200000 ms is 12 hours, added to the selected calendar's instant before it is
                // stored.
                long millis = selectedDate.getTimeInMillis();
                // Store the date at midday
                millis += 43200000L;
                this.frame.frame.document.setDate(new Timestamp(millis));
            } else {
                this.yearField.setText("");
                this.monthField.setText("");
                this.dayField.setText("");
                this.frame.frame.document.setDate(new Timestamp(0L));
            }
        }
    }
}
