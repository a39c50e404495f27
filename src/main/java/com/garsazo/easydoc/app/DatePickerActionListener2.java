/*
 * Opens a date picker seeded from the document's stored date and copies the outcome into three
 * year, month and day text fields and back into the document. The stored date is read again on
 * every action, so the picker starts from whatever the document currently holds. Only a dialog
 * return code of 1 applies a result. A null selection clears all three fields and stores epoch
 * zero as the document date.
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

final class DatePickerActionListener2 implements ActionListener {

    private PackingListBuilder form;

    private final JTextField yearField;

    private final JTextField monthField;

    private final JTextField dayField;

    DatePickerActionListener2(PackingListBuilder form, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.form = form;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    public final void actionPerformed(ActionEvent event) {
        GregorianCalendar g = null;
        // A stored date below DateUtils.minDate is treated as unset, and the picker opens on the
        // current date and time instead.
        if (form.frame.document.getDate().getTime() < DateUtils.minDate) {
            g = new GregorianCalendar();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(form.frame.document.getDate().getTime());
            // Rebuilding from year, month and day alone gives midnight of that day in the default
            // time zone, dropping the stored time of day.
            g = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        }
        DatePickerDialog dlg = new DatePickerDialog(form.frame, g);
        int retCode = dlg.showDialog();
        // Any other return code leaves both the fields and the document untouched.
        if (retCode == 1) {
            g = dlg.getSelectedDate();
            if (g != null) {
                this.yearField.setText("" + g.get(Calendar.YEAR));
                this.monthField.setText(DateUtils.formatMonth(g.get(Calendar.MONTH)));
                this.dayField.setText(DateUtils.formatDay(g.get(Calendar.DATE)));
                // stored at midday of the chosen day
                form.frame.document.setDate(new Timestamp(g.getTimeInMillis() + 12 * 60 * 60 * 1000));
            } else {
                this.yearField.setText("");
                this.monthField.setText("");
                this.dayField.setText("");
                form.frame.document.setDate(new Timestamp(0));
            }
        }
    }
}
