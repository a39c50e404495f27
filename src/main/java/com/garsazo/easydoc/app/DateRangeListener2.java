/*
 * Reacts to a click on any of the frame's date-range radio buttons by working out the matching
 * start and end instants, showing them in the frame's year, month and day fields and storing them,
 * with a range code, on frame.report. The custom choice only records its code and leaves the dates
 * as they are, while the other four derive both ends from the current clock. Each start is
 * midnight and each end is 23:59:59.999 of its last day, so a range always covers whole days.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.DateUtils;

final
class DateRangeListener2
implements ActionListener
{
    /**
     * Frame whose radio buttons, date text fields and report this listener reads and writes;
     * ReportFormBuilder.run creates those controls, so they must exist before an action arrives.
     */
    private ReportFrame frame;
    
    DateRangeListener2(
        final ReportFrame frame)
    {
        this.frame = frame;
    }
    
    public final 
    void actionPerformed(
        final ActionEvent event)
    {
        // Buttons are tested in a fixed order and only the first selected one acts; with none
        // selected nothing changes. The custom choice keeps whatever dates the report and fields
        // already hold.
        if(frame.radioFirst.isSelected())
        {
            frame.report.setDateRange("CUSTOM");
        }
        else if(frame.radioSecond.isSelected())
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Clearing the time and forcing day 1 gives midnight on the first of the current
            // month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            frame.startYearField.setText(cal.get(Calendar.YEAR) + "");
            // Calendar.MONTH is zero-based and is passed to DateUtils.monthText unchanged.
            frame.startMonthField.setText(
                DateUtils.monthText(
                    cal.get(Calendar.MONTH)));
            frame.startDayField.setText(
                DateUtils.dayText(cal.get(Calendar.DATE)));
            // The Timestamp is built from milliseconds, so later changes to cal do not affect the
            // stored start.
            frame.report.setStartDate(
                new Timestamp(cal.getTimeInMillis()));                
        
            Calendar cal2 = Calendar.getInstance();            
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            // Day 1 is set before adding a month so the add never clamps a long day: from the 31st
            // of a month followed by a 30-day one, the add would land on the 30th and the step
            // back would give the 29th. From day 1, plus one month then minus one day is the last
            // day of this month, e.g. 30 in a 30-day month.
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            cal2.add(Calendar.MONTH, 1);
            cal2.add(Calendar.DATE, -1);
            frame.endYearField.setText(cal2.get(Calendar.YEAR) + "");
            frame.endMonthField.setText(
                DateUtils.monthText(
                    cal2.get(Calendar.MONTH)));
            frame.endDayField.setText(
                DateUtils.dayText(cal2.get(Calendar.DATE)));
            frame.report.setEndDate(
                new Timestamp(cal2.getTimeInMillis()));
            // The range code is stored only after both dates, so the report never holds the new
            // code with an old end date.
            frame.report.setDateRange("CURRENT");
        }
        else if(frame.radioThird.isSelected())
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Going back one month from the first also rolls the year, so in January the start
            // becomes the first of December of the previous year.
            cal.add(Calendar.MONTH, -1);
            frame.startYearField.setText(cal.get(Calendar.YEAR) + "");
            frame.startMonthField.setText(
                DateUtils.monthText(cal.get(Calendar.MONTH)));
            frame.startDayField.setText(
                DateUtils.dayText(cal.get(Calendar.DATE)));
            frame.report.setStartDate(
                new Timestamp(cal.getTimeInMillis()));
                
            Calendar cal2 = Calendar.getInstance();
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            cal2.set(Calendar.DAY_OF_MONTH, 1);
            // One day back from the first of this month is the last day of the previous month,
            // whatever its length and across a year boundary too.
            cal2.add(Calendar.DATE, -1);            
            frame.endYearField.setText(cal2.get(Calendar.YEAR) + "");
            frame.endMonthField.setText(
                DateUtils.monthText(
                    cal2.get(Calendar.MONTH)));
            frame.endDayField.setText(
                DateUtils.dayText(cal2.get(Calendar.DATE)));
            frame.report.setEndDate(
                new Timestamp(cal2.getTimeInMillis()));
            frame.report.setDateRange("PREVIOUS");
        }
        else if(frame.radioFifth.isSelected())
        {
            // Start and end both stay on the current day, midnight to 23:59:59.999.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            frame.startYearField.setText(cal.get(Calendar.YEAR) + "");
            frame.startMonthField.setText(
                DateUtils.monthText(
                    cal.get(Calendar.MONTH)));
            frame.startDayField.setText(
                DateUtils.dayText(cal.get(Calendar.DATE)));
            frame.report.setStartDate(
                new Timestamp(cal.getTimeInMillis()));                
        
            Calendar cal2 = Calendar.getInstance();            
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            frame.endYearField.setText(cal2.get(Calendar.YEAR) + "");
            frame.endMonthField.setText(
                DateUtils.monthText(
                    cal2.get(Calendar.MONTH)));
            frame.endDayField.setText(
                DateUtils.dayText(cal2.get(Calendar.DATE)));
            frame.report.setEndDate(
                new Timestamp(cal2.getTimeInMillis()));
            frame.report.setDateRange("TODAY");
        }
        else if(frame.radioFourth.isSelected())
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Calendar.add steps back across month and year boundaries, so on the first of a month
            // the start is the last day of the previous month.
            cal.add(Calendar.DATE, -1);
            frame.startYearField.setText(cal.get(Calendar.YEAR) + "");
            frame.startMonthField.setText(
                DateUtils.monthText(
                    cal.get(Calendar.MONTH)));
            frame.startDayField.setText(
                DateUtils.dayText(cal.get(Calendar.DATE)));
            frame.report.setStartDate(
                new Timestamp(cal.getTimeInMillis()));                
        
            Calendar cal2 = Calendar.getInstance();            
            cal2.set(Calendar.HOUR_OF_DAY, 23);
            cal2.set(Calendar.MINUTE, 59);
            cal2.set(Calendar.SECOND, 59);
            cal2.set(Calendar.MILLISECOND, 999);
            // The end takes the same one-day step as the start, so both ends fall on the same day.
            cal2.add(Calendar.DATE, -1);
            frame.endYearField.setText(cal2.get(Calendar.YEAR) + "");
            frame.endMonthField.setText(
                DateUtils.monthText(
                    cal2.get(Calendar.MONTH)));
            frame.endDayField.setText(
                DateUtils.dayText(cal2.get(Calendar.DATE)));
            frame.report.setEndDate(
                new Timestamp(cal2.getTimeInMillis()));
            frame.report.setDateRange("YESTERDAY");
        }        
    }
}
