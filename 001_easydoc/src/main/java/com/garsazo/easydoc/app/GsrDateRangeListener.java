package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles the five date-range radio buttons of a GsrReport: it fills the start and end year,
 * month and day fields and stores the matching range on the report. Start times are midnight, and
 * end times are 23:59:59.999, so each range includes its whole last day. The tags are the ones the
 * frame's builder compares, case-insensitively, when the form is rebuilt.
 */
final class GsrDateRangeListener implements ActionListener {
    private GsrReport frame;

    GsrDateRangeListener(final GsrReport frame) {
        this.frame = frame;
    }

    public final void actionPerformed(final ActionEvent event) {
        // The custom choice leaves the dates and fields untouched and changes only the range tag.
        if (frame.customRadio.isSelected()) {
            frame.options.setDateRange("CUSTOM");
            return;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        String tag;
        if (frame.currentMonthRadio.isSelected()) {
            // Day 1 is set before adding a month, so month lengths cannot clamp the end date.
            start.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "CURRENT";
        } else if (frame.previousMonthRadio.isSelected()) {
            // The first day of this month minus one day is the last day of the previous month.
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.add(Calendar.MONTH, -1);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "PREVIOUS";
        } else if (frame.todayRadio.isSelected()) {
            tag = "TODAY";
        } else if (frame.yesterdayRadio.isSelected()) {
            start.add(Calendar.DATE, -1);
            end.add(Calendar.DATE, -1);
            tag = "YESTERDAY";
        } else {
            return;
        }
        frame.startYearField.setText(start.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so formatMonth receives 0 for January.
        frame.startMonthField.setText(DateUtils.formatMonth(start.get(Calendar.MONTH)));
        frame.startDayField.setText(DateUtils.formatDay(start.get(Calendar.DATE)));
        frame.options.setStartDate(new Timestamp(start.getTimeInMillis()));
        frame.endYearField.setText(end.get(Calendar.YEAR) + "");
        frame.endMonthField.setText(DateUtils.formatMonth(end.get(Calendar.MONTH)));
        frame.endDayField.setText(DateUtils.formatDay(end.get(Calendar.DATE)));
        frame.options.setEndDate(new Timestamp(end.getTimeInMillis()));
        frame.options.setDateRange(tag);
    }
}
