/*
 * Lets the user choose the report's start date in a date picker opened on the current start day,
 * or on today when none is set. A chosen date is stored at its first millisecond, and clearing it
 * blanks the from-fields and stores a zero timestamp. Whatever the dialog returns, the all radio
 * button is then selected and the date range marked custom, mirroring EndDateListener2.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class StartDateListener3 implements ActionListener {
    private ReportPanelBuilder3 parent;

    StartDateListener3(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        GregorianCalendar dt;
        // Anything earlier than DateUtils.MIN_TIME, including the zero timestamp stored on
        // clearing, is treated as no date.
        if (parent.frame.reportData.getStartDate().getTime() < DateUtils.MIN_TIME) {
            dt = new GregorianCalendar();
        } else {
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(parent.frame.reportData.getStartDate().getTime());
            // Only year, month and day are copied, so a stored 10:30 start opens the picker on
            // that day at midnight.
            dt = new GregorianCalendar(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog datePicker = new DatePickerDialog(parent.frame, dt);
        // A result other than 1 keeps the stored date and the fields as they are.
        if (datePicker.showDialog() == 1) {
            GregorianCalendar cln = datePicker.getSelectedDate();
            if (cln != null) {
                // Start of the day
                cln.set(Calendar.HOUR_OF_DAY, 0);
                cln.set(Calendar.MINUTE, 0);
                cln.set(Calendar.SECOND, 0);
                cln.set(Calendar.MILLISECOND, 0);
                // fromYearField, fromMonthField and fromDayField receive the year, the month and the day of
                // the chosen date.
                parent.frame.fromYearField.setText(new StringBuilder().append(cln.get(Calendar.YEAR)).toString());
                parent.frame.fromMonthField.setText(DateUtils.formatMonth(cln.get(Calendar.MONTH)));
                parent.frame.fromDayField.setText(DateUtils.formatDay(cln.get(Calendar.DAY_OF_MONTH)));
                parent.frame.reportData.setStartDate(new Timestamp(cln.getTimeInMillis()));
            } else {
                parent.frame.fromYearField.setText("");
                parent.frame.fromMonthField.setText("");
                parent.frame.fromDayField.setText("");
                parent.frame.reportData.setStartDate(new Timestamp(0L));
            }
        }
        parent.frame.radioAll.setSelected(true);
        parent.frame.reportData.setDateRange("CUSTOM");
    }
}
