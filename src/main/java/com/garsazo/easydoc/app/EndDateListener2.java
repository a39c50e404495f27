/*
 * Lets the user pick the report's end date in a date picker opened on the current end day, or on
 * today when none is set. A chosen date is stored at its last millisecond in the report data, and
 * its year, month and day are shown in the to-fields. Clearing the date empties those fields and
 * stores a zero timestamp. Whatever the dialog returns, the all radio button is then selected and
 * the date range is marked custom.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class EndDateListener2 implements ActionListener {
    private ReportPanelBuilder3 parent;

    EndDateListener2(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        GregorianCalendar dt;
        // Stored dates below DateUtils.MIN_TIME, such as the zero timestamp set on clearing, count
        // as unset, so the picker opens on today.
        if (parent.frame.reportData.getEndDate().getTime() < DateUtils.MIN_TIME) {
            dt = new GregorianCalendar();
        } else {
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(parent.frame.reportData.getEndDate().getTime());
            dt = new GregorianCalendar(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DATE));
        }
        DatePickerDialog datePicker = new DatePickerDialog(parent.frame, dt);
        // Only a result of 1 applies the choice; any other result leaves the stored date and the
        // fields as they are.
        if (datePicker.showDialog() == 1) {
            GregorianCalendar cln = datePicker.getSelectedDate();
            if (cln != null) {
                // End of the day
                cln.set(Calendar.HOUR_OF_DAY, 23);
                cln.set(Calendar.MINUTE, 59);
                cln.set(Calendar.SECOND, 59);
                cln.set(Calendar.MILLISECOND, 999);
                parent.frame.toYearField.setText(new StringBuilder().append(cln.get(Calendar.YEAR)).toString());
                parent.frame.toMonthField.setText(DateUtils.formatMonth(cln.get(Calendar.MONTH)));
                parent.frame.toDayField.setText(DateUtils.formatDay(cln.get(Calendar.DATE)));
                parent.frame.reportData.setEndDate(new Timestamp(cln.getTimeInMillis()));
            } else {
                parent.frame.toYearField.setText("");
                parent.frame.toMonthField.setText("");
                parent.frame.toDayField.setText("");
                parent.frame.reportData.setEndDate(new Timestamp(0L));
            }
        }
        parent.frame.radioAll.setSelected(true);
        parent.frame.reportData.setDateRange("CUSTOM");
    }
}
