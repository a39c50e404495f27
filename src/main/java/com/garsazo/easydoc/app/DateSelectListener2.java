/*
 * Opens a date picker for the packing slip held by the setup's frame and writes the choice both to
 * the year, month and day text fields and to the slip's stored date. The picker starts at the
 * stored day, or at today when the stored date counts as unset. Confirming a date fills the fields
 * and stores a timestamp, and confirming with no date clears them.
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

final class DateSelectListener2 implements ActionListener {
    private PackingSlipSetup setup;
    
    private final JTextField yearField;

    private final JTextField monthField;

    private final JTextField dayField;

    DateSelectListener2(PackingSlipSetup setup, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.setup = setup;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        GregorianCalendar gregorianCalendar;
        // A date below the minimum counts as unset, so the picker starts at today
        if (this.setup.frame.packingSlip.getDate().getTime() < DateUtils.minimumTime) {
            gregorianCalendar = new GregorianCalendar();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.setup.frame.packingSlip.getDate().getTime());
            // Only year, month and day are copied, so the picker is seeded at midnight of the
            // stored day whatever time of day was saved.
            gregorianCalendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } 
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.setup.frame, gregorianCalendar);
        int result = datePickerDialog.showDialog();
        // Any other result leaves the fields and the stored date unchanged.
        if (result == 1) {
            GregorianCalendar gregorianCalendar1 = datePickerDialog.getSelectedDate();
            if (gregorianCalendar1 != null) {
                // The year is written as its plain number, while month and day go through the
                // DateUtils formatters; the 43,200,000 ms added below is 12 h × 3,600,000 ms.
                this.yearField.setText(gregorianCalendar1.get(Calendar.YEAR) + "");
                this.monthField.setText(DateUtils.formatMonth(gregorianCalendar1.get(Calendar.MONTH)));
                this.dayField.setText(DateUtils.formatDay(gregorianCalendar1.get(Calendar.DATE)));
                // Stored at noon of the chosen day
                this.setup.frame.packingSlip.setDate(new Timestamp(gregorianCalendar1.getTimeInMillis() + 43200000L));
            } else {
                this.yearField.setText("");
                this.monthField.setText("");
                this.dayField.setText("");
                // Clearing stores a timestamp of 0 ms rather than null.
                this.setup.frame.packingSlip.setDate(new Timestamp(0L));
            } 
        } 
    }
}
