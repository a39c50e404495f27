/*
 * Computes preset date ranges for the report frames and writes them both to the form fields and to
 * the report. Each frame implements Form, and one listener instance serves all five radios; on
 * each event it checks the radios in index order and takes the first selected one. The static
 * store helper gives every frame's storeRange the same rule, where a null date keeps the stored
 * value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.function.Consumer;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles the five date-range radio buttons of a report frame (GsrReport, ReportFrame6, 9, 10, 11,
 * ExportFrame through DateRangeListener3): it fills the start and end year,
 * month and day fields and stores the matching range on the report. Start times are midnight, and
 * end times are 23:59:59.999, so each range includes its whole last day. The tags are the ones the
 * frame's builder compares, case-insensitively, when the form is rebuilt.
 */
class ReportDateRangeListener implements ActionListener {
    /**
     * What a frame gives this listener. The frame's builder creates the radios and fields after
     * the listener, so they are asked for on each event.
     */
    interface Form {
        /** custom, current month, previous month, today, yesterday */
        JRadioButton[] rangeRadios();
        /** start year, month, day, then end year, month, day */
        JTextField[] rangeFields();
        /** Stores the range on the report: the start and end first (each kept when null, as the custom range keeps both), then the tag. */
        void storeRange(String tag, Timestamp start, Timestamp end);
    }

    /**
     * What a frame's storeRange does: the start and end (each kept when null), then the tag, through
     * its report's setters.
     */
    static void store(String tag, Timestamp start, Timestamp end, Consumer<String> setDateRange, Consumer<Timestamp> setStartDate, Consumer<Timestamp> setEndDate) {
        // A null start leaves the report's stored start unchanged, e.g. the custom radio passes
        // null for both dates.
        if (start != null) {
            setStartDate.accept(start);
        }
        if (end != null) {
            setEndDate.accept(end);
        }
        // The tag is set after the dates, whether or not they changed.
        setDateRange.accept(tag);
    }

    /**
     * Frame asked for its radios and fields on each event.
     */
    private Form form;

    ReportDateRangeListener(final Form form) {
        this.form = form;
    }

    public final void actionPerformed(final ActionEvent event) {
        // The custom choice leaves the dates and fields untouched and changes only the range tag.
        JRadioButton[] radios = form.rangeRadios();
        // The custom radio is checked first, so it wins if more than one radio reports selected.
        if (radios[0].isSelected()) {
            form.storeRange("CUSTOM", null, null);
            return;
        }
        // Both calendars start on the current day; start moves to its first millisecond and end to
        // its last.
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
        if (radios[1].isSelected()) {
            // Day 1 is set before adding a month, so month lengths cannot clamp the end date.
            start.set(Calendar.DAY_OF_MONTH, 1);
            // E.g. on 31 January: end goes to 1 January, then 1 February, then back one day to 31
            // January, while start is 1 January.
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "CURRENT";
        } else if (radios[2].isSelected()) {
            // The first day of this month minus one day is the last day of the previous month.
            start.set(Calendar.DAY_OF_MONTH, 1);
            // E.g. on 15 March: start becomes 1 February, and end becomes 28 or 29 February at
            // 23:59:59.999.
            start.add(Calendar.MONTH, -1);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "PREVIOUS";
        } else if (radios[3].isSelected()) {
            // Today keeps both calendars on the current day, from midnight to 23:59:59.999.
            tag = "TODAY";
        } else if (radios[4].isSelected()) {
            // Subtracting a day rolls over month and year, e.g. 1 January gives 31 December of the
            // previous year for both ends.
            start.add(Calendar.DATE, -1);
            end.add(Calendar.DATE, -1);
            tag = "YESTERDAY";
        } else {
            // With no radio selected, nothing is written and the report keeps its range.
            return;
        }
        JTextField[] fields = form.rangeFields();
        // The year goes in as plain digits, e.g. "2024" from the int.
        fields[0].setText(start.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so formatMonth receives 0 for January.
        fields[1].setText(DateUtils.formatMonth(start.get(Calendar.MONTH)));
        fields[2].setText(DateUtils.formatDay(start.get(Calendar.DATE)));
        fields[3].setText(end.get(Calendar.YEAR) + "");
        fields[4].setText(DateUtils.formatMonth(end.get(Calendar.MONTH)));
        fields[5].setText(DateUtils.formatDay(end.get(Calendar.DATE)));
        // Both dates are non-null here, so store replaces start and end before it sets the tag.
        form.storeRange(tag, new Timestamp(start.getTimeInMillis()), new Timestamp(end.getTimeInMillis()));
    }
}
