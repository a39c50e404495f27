/*
 * Turns a click on one of the dialog's range radio buttons into concrete report dates. The buttons
 * are checked in a fixed order and the first one selected wins; with none selected nothing
 * changes. Each preset builds a start at 00:00:00.000 and an end at 23:59:59.999 in the default
 * time zone, shows both as year, month and day text in the dialog's six fields, stores them as
 * Timestamps on the report and records the range tag. The custom choice only records its tag,
 * leaving the typed fields and stored dates as they are. The class reads the dialog's
 * package-private fields directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.DateUtils;

/**
 * The date-range listener.
 */
final class DateRangeListener implements ActionListener
{
    /**
     * All five radio fields of this dialog must be set before the first action, or the isSelected
     * checks throw NullPointerException.
     */
    private DateRangeDialog dialog;
    
    
    DateRangeListener(DateRangeDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    
    /* @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // For a custom range, the dates come from the user's own field entries, so only the tag is
        // changed here.
        if (dialog.customRadio.isSelected()) {
            dialog.report.setDateRange("CUSTOM");
        
        } else if (dialog.currentRadio.isSelected()) {
            final Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar months are zero-based (0 is January); DateUtils.monthText receives that raw
            // value, and the year is turned into text by string concatenation.
            dialog.startYear.setText("" + calendar.get(Calendar.YEAR));
            dialog.startMonth.setText(DateUtils.monthText(calendar.get(Calendar.MONTH)));
            dialog.startDay.setText(DateUtils.dayText(calendar.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
            final Calendar calendar2;
            (calendar2 = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 23);
            calendar2.set(Calendar.MINUTE, 59);
            calendar2.set(Calendar.SECOND, 59);
            calendar2.set(Calendar.MILLISECOND, 999);
            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            // Setting the day to 1 before adding a month avoids clamping: on the 31st of a month
            // followed by a 30-day month, adding first would land on the 30th and subtracting a
            // day would give the 29th; from day 1 the result is always the current month's last
            // day, such as the 29th of a leap-year February.
            calendar2.add(Calendar.MONTH, 1);
            calendar2.add(Calendar.DAY_OF_MONTH, -1);
            dialog.endYear.setText("" + calendar2.get(Calendar.YEAR));
            dialog.endMonth.setText(DateUtils.monthText(calendar2.get(Calendar.MONTH)));
            dialog.endDay.setText(DateUtils.dayText(calendar2.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setEndDate(new Timestamp(calendar2.getTimeInMillis()));
            dialog.report.setDateRange("CURRENT");
        
        } else if (dialog.previousRadio.isSelected()) {
            final Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Moving from the first of this month back one month gives the first of the previous
            // month; in January the year rolls back to December of the year before.
            calendar.add(Calendar.MONTH, -1);
            dialog.startYear.setText("" + calendar.get(Calendar.YEAR));
            dialog.startMonth.setText(DateUtils.monthText(calendar.get(Calendar.MONTH)));
            dialog.startDay.setText(DateUtils.dayText(calendar.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
            final Calendar calendar2;
            (calendar2 = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 23);
            calendar2.set(Calendar.MINUTE, 59);
            calendar2.set(Calendar.SECOND, 59);
            calendar2.set(Calendar.MILLISECOND, 999);
            calendar2.set(Calendar.DAY_OF_MONTH, 1);
            // The first of the current month minus one day is always the last day of the previous
            // month, whatever its length.
            calendar2.add(Calendar.DAY_OF_MONTH, -1);
            dialog.endYear.setText("" + calendar2.get(Calendar.YEAR));
            dialog.endMonth.setText(DateUtils.monthText(calendar2.get(Calendar.MONTH)));
            dialog.endDay.setText(DateUtils.dayText(calendar2.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setEndDate(new Timestamp(calendar2.getTimeInMillis()));
            dialog.report.setDateRange("PREVIOUS");
        
        } else if (dialog.todayRadio.isSelected()) {
            // Start and end fall on the same date, bracketing the whole of today.
            final Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            dialog.startYear.setText("" + calendar.get(Calendar.YEAR));
            dialog.startMonth.setText(DateUtils.monthText(calendar.get(Calendar.MONTH)));
            dialog.startDay.setText(DateUtils.dayText(calendar.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
            final Calendar calendar2;
            (calendar2 = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 23);
            calendar2.set(Calendar.MINUTE, 59);
            calendar2.set(Calendar.SECOND, 59);
            calendar2.set(Calendar.MILLISECOND, 999);
            dialog.endYear.setText("" + calendar2.get(Calendar.YEAR));
            dialog.endMonth.setText(DateUtils.monthText(calendar2.get(Calendar.MONTH)));
            dialog.endDay.setText(DateUtils.dayText(calendar2.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setEndDate(new Timestamp(calendar2.getTimeInMillis()));
            dialog.report.setDateRange("TODAY");
        
        } else if (dialog.yesterdayRadio.isSelected()) {
            final Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Subtracting after the time is cleared rolls across month and year boundaries, so on
            // the 1st this yields the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            dialog.startYear.setText("" + calendar.get(Calendar.YEAR));
            dialog.startMonth.setText(DateUtils.monthText(calendar.get(Calendar.MONTH)));
            dialog.startDay.setText(DateUtils.dayText(calendar.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setStartDate(new Timestamp(calendar.getTimeInMillis()));
            final Calendar calendar2;
            (calendar2 = Calendar.getInstance()).set(Calendar.HOUR_OF_DAY, 23);
            calendar2.set(Calendar.MINUTE, 59);
            calendar2.set(Calendar.SECOND, 59);
            calendar2.set(Calendar.MILLISECOND, 999);
            // The end gets the same one-day step, so both ends stay on yesterday's date.
            calendar2.add(Calendar.DAY_OF_MONTH, -1);
            dialog.endYear.setText("" + calendar2.get(Calendar.YEAR));
            dialog.endMonth.setText(DateUtils.monthText(calendar2.get(Calendar.MONTH)));
            dialog.endDay.setText(DateUtils.dayText(calendar2.get(Calendar.DAY_OF_MONTH)));
            dialog.report.setEndDate(new Timestamp(calendar2.getTimeInMillis()));
            dialog.report.setDateRange("YESTERDAY");
        }
    }
    
}
