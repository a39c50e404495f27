/*
 * Opens a date picker for the report's start date and writes the chosen day into the year, month
 * and day fields and into the options as a timestamp. Whatever the dialog returns, it then selects
 * the custom range radio button and sets the options' date range to CUSTOM.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class StartDateListener2
        implements ActionListener
{
    private ReportFrameBuilder2 owner;

    StartDateListener2(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        GregorianCalendar initial;

        // A stored start earlier than DateUtils.MIN_DATE opens the picker on the current date
        // instead.
        if (owner.frame.options.getStartDate().getTime() < DateUtils.MIN_DATE) {
            initial = new GregorianCalendar();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(owner.frame.options.getStartDate().getTime());
            // Rebuilding the calendar from year, month and day alone drops the stored time of day.
            initial = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }

        DatePickerDialog dialog = new DatePickerDialog(owner.frame, initial);
        int result;

        // Only result 1 changes the date; any other result keeps the stored start and the fields
        // as they were.
        switch (result = dialog.showDialog()) {
            case 1:
                GregorianCalendar chosen = dialog.getSelectedDate();
                // A null selection clears the three fields and stores a zero timestamp.
                if (chosen == null)
                {
                    this.owner.frame.startYearField.setText("");
                    this.owner.frame.startMonthField.setText("");
                    this.owner.frame.startDayField.setText("");
                    this.owner.frame.options.setStartDate(new Timestamp(0L));
                }
                else
                {
                    // Zeroing the time fields makes the start the first instant of the chosen day.
                    chosen.set(Calendar.HOUR_OF_DAY, 0);
                    chosen.set(Calendar.MINUTE, 0);
                    chosen.set(Calendar.SECOND, 0);
                    chosen.set(Calendar.MILLISECOND, 0);

                    this.owner.frame.startYearField.setText(chosen.get(Calendar.YEAR) + "");
                    // Calendar.MONTH is zero-based, so formatMonth receives 0 for January.
                    this.owner.frame.startMonthField.setText(DateUtils.formatMonth(chosen.get(Calendar.MONTH)));
                    this.owner.frame.startDayField.setText(DateUtils.formatDay(chosen.get(Calendar.DAY_OF_MONTH)));
                    this.owner.frame.options.setStartDate(new Timestamp(chosen.getTimeInMillis()));
                } break;
        }

        this.owner.frame.customRadio.setSelected(true);
        this.owner.frame.options.setDateRange("CUSTOM");
    }
}
