/*
 * Fills the start and end date fields of DateRangeReportDialog and the report's start and end
 * timestamps from the selected preset radio button, then tags the report with that preset's name.
 * The buttons are tested in a fixed order (custom, current month, previous month, today,
 * yesterday), and the first selected one decides. Each start is set to midnight and each end to
 * 23:59:59.999 in the default time zone, so a range covers whole days inclusively. The custom case
 * sets only the tag and leaves the fields and dates as they are.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Listener for the period type selector used in {@link DateRangeReportDialog}.
 *
 */
final class DateRangePresetListener implements ActionListener {

    /** instance variables */
    private DateRangeReportDialog owner;


    /**
     * Main constructor.
     * @param owner DateRangeReportDialog parent frame
     */
    DateRangePresetListener(DateRangeReportDialog owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Custom is checked first so that a range the user typed is never overwritten by computed
        // dates.
        if (this.owner.customRadio.isSelected()) {
            this.owner.report.setDateRange("CUSTOM");
            return;
        }

        if (this.owner.currentRadio.isSelected()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Setting day 1 gives the first of the current month; on 14 March the start becomes 1
            // March 00:00:00.000.
            c.set(Calendar.DAY_OF_MONTH, 1);
            this.owner.fromYearField.setText(c.get(Calendar.YEAR) + "");
            // The month is passed to DateUtils.formatMonth as Calendar's zero-based value.
            this.owner.fromMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.fromDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setStartDate(new Timestamp(c.getTimeInMillis()));

            c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            // The day is moved to 1 before a month is added, so that a long month such as 31
            // January does not overflow when the month changes.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, 1);
            // Stepping back one day from the first of next month gives the last day of this month,
            // whatever its length: on 14 February, 1 February becomes 1 March and then 28 or 29
            // February.
            c.add(Calendar.DAY_OF_MONTH, -1);
            this.owner.toYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.toMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.toDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setEndDate(new Timestamp(c.getTimeInMillis()));
            this.owner.report.setDateRange("CURRENT");
            return;
        }

        if (this.owner.previousRadio.isSelected()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Going back one month from the first adjusts the year when needed, so 1 January
            // becomes 1 December of the previous year.
            c.add(Calendar.MONTH, -1);
            this.owner.fromYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.fromMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.fromDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setStartDate(new Timestamp(c.getTimeInMillis()));

            c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            c.set(Calendar.DAY_OF_MONTH, 1);
            // The previous month ends on the day before the first of the current month, so on 14
            // March the end is 28 or 29 February 23:59:59.999.
            c.add(Calendar.DAY_OF_MONTH, -1);
            this.owner.toYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.toMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.toDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setEndDate(new Timestamp(c.getTimeInMillis()));
            this.owner.report.setDateRange("PREVIOUS");
            return;
        }

        // Today uses the current date unchanged, running from midnight to 23:59:59.999.
        if (this.owner.todayRadio.isSelected()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            this.owner.fromYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.fromMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.fromDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setStartDate(new Timestamp(c.getTimeInMillis()));

            c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            this.owner.toYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.toMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.toDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setEndDate(new Timestamp(c.getTimeInMillis()));
            this.owner.report.setDateRange("TODAY");
            return;
        }

        if (this.owner.yesterdayRadio.isSelected()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Subtracting a day after the time is set crosses month and year boundaries correctly;
            // on 1 March the start becomes the last day of February.
            c.add(Calendar.DAY_OF_MONTH, -1);
            this.owner.fromYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.fromMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.fromDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setStartDate(new Timestamp(c.getTimeInMillis()));

            c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            // The end is moved back by the same day, so both ends fall on the same calendar date.
            c.add(Calendar.DAY_OF_MONTH, -1);
            this.owner.toYearField.setText(c.get(Calendar.YEAR) + "");
            this.owner.toMonthField.setText(DateUtils.formatMonth(c.get(Calendar.MONTH)));
            this.owner.toDayField.setText(DateUtils.formatDay(c.get(Calendar.DAY_OF_MONTH)));
            this.owner.report.setEndDate(new Timestamp(c.getTimeInMillis()));
            this.owner.report.setDateRange("YESTERDAY");
            return;
        }
    }
}
