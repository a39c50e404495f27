package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Handles the five date-range radio buttons of an ExportFrame: radioAll is the custom range,
 * then current month, previous month, today and yesterday. It fills the start fields
 * (searchField, startField, endField: year, month, day) and the end fields (pageField,
 * countField, rowField) and stores the matching range on reportData. Start times are midnight,
 * and end times are 23:59:59.999, so each range includes its whole last day.
 */
final class DateRangeListener3 implements ActionListener {
    private ExportFrame frame;

    DateRangeListener3(final ExportFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(final ActionEvent event) {
        // The custom choice leaves the dates and fields untouched and changes only the range tag.
        if (frame.radioAll.isSelected()) {
            frame.reportData.setDateRange("CUSTOM");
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
        if (frame.radioSelected.isSelected()) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "CURRENT";
        } else if (frame.radioGrouped.isSelected()) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.add(Calendar.MONTH, -1);
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.DATE, -1);
            tag = "PREVIOUS";
        } else if (frame.radioByDate.isSelected()) {
            tag = "TODAY";
        } else if (frame.radioByCustomer.isSelected()) {
            start.add(Calendar.DATE, -1);
            end.add(Calendar.DATE, -1);
            tag = "YESTERDAY";
        } else {
            return;
        }
        frame.searchField.setText(start.get(Calendar.YEAR) + "");
        frame.startField.setText(DateUtils.formatMonth(start.get(Calendar.MONTH)));
        frame.endField.setText(DateUtils.formatDay(start.get(Calendar.DATE)));
        frame.reportData.setStartDate(new Timestamp(start.getTimeInMillis()));
        frame.pageField.setText(end.get(Calendar.YEAR) + "");
        frame.countField.setText(DateUtils.formatMonth(end.get(Calendar.MONTH)));
        frame.rowField.setText(DateUtils.formatDay(end.get(Calendar.DATE)));
        frame.reportData.setEndDate(new Timestamp(end.getTimeInMillis()));
        frame.reportData.setDateRange(tag);
    }
}
