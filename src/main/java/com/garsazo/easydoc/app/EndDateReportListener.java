/*
 * Lets the user pick the end of a custom report date range. The frame's stored end date seeds the
 * picker, and the choice is written to the three end fields and to the options as a timestamp. The
 * custom radio is then selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class EndDateReportListener implements ActionListener {
    private ReportFrameBuilder2 owner;

    EndDateReportListener(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    /**
     * Opens a date picker for the end date, then always switches the range to CUSTOM.
     */
    public final void actionPerformed(ActionEvent e)
    {
        GregorianCalendar initial;

        // An end date before DateUtils.MIN_DATE counts as unset, so the picker opens on today.
        // Otherwise it opens on the stored day, with the time dropped.
        if (this.owner.frame.options.getEndDate().getTime() < DateUtils.MIN_DATE) {
            initial = new GregorianCalendar();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(this.owner.frame.options.getEndDate().getTime());
            // Example: a stored end of 14 March 23:59:59.999 opens the picker on 14 March at
            // midnight.
            initial = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        }

        DatePickerDialog dialog = new DatePickerDialog(this.owner.frame, initial);
        int result;

        // Only result 1 changes the date. Any other result keeps the date but still selects the
        // custom range below.
        switch (result = dialog.showDialog()) {
            case 1:
                GregorianCalendar chosen = dialog.getSelectedDate();
                // A null choice clears the three fields and stores epoch zero as the end.
                if (chosen == null)
                {
                    this.owner.frame.endYearField.setText("");
                    this.owner.frame.endMonthField.setText("");
                    this.owner.frame.endDayField.setText("");
                    // The next open compares this zero against DateUtils.MIN_DATE to decide
                    // whether to start on today.
                    this.owner.frame.options.setEndDate(new Timestamp(0L));
                }
                else
                {
                    // Setting 23:59:59.999 makes the end the last millisecond of the chosen day,
                    // so the whole day falls inside the range.
                    chosen.set(Calendar.HOUR_OF_DAY, 23);
                    chosen.set(Calendar.MINUTE, 59);
                    chosen.set(Calendar.SECOND, 59);
                    chosen.set(Calendar.MILLISECOND, 999);

                    this.owner.frame.endYearField.setText(chosen.get(Calendar.YEAR) + "");
                    // Calendar months start at 0, so March reaches formatMonth as 2.
                    this.owner.frame.endMonthField.setText(DateUtils.formatMonth(chosen.get(Calendar.MONTH)));
                    this.owner.frame.endDayField.setText(DateUtils.formatDay(chosen.get(Calendar.DATE)));
                    // The text fields and the stored timestamp are set from the same calendar, so
                    // both name the same day.
                    this.owner.frame.options.setEndDate(new Timestamp(chosen.getTimeInMillis()));
                } break;
        }

        // The radio and the options' range name are set together so the form and the stored
        // options agree.
        this.owner.frame.customRadio.setSelected(true);
        this.owner.frame.options.setDateRange("CUSTOM");
    }
}
