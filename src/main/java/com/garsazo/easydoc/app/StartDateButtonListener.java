/*
 * Lets the user pick the report's start date in a date picker dialog that opens on the current
 * start date. The result is written to the report and to the frame's from-year, month and day
 * fields. Every outcome, including a cancelled dialog, then switches the frame to the custom date
 * range.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/* delegates to the Date picker for a StartDate. Picked date is set to hour 00,
 min 00, sec 00, ms 00
 */
final class StartDateButtonListener implements ActionListener {

    private ReportFrameInitializer owner;

    StartDateButtonListener(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    /**
     * Launches Date picker dialog and sets application on user picking a date
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        GregorianCalendar g;

        // A start date earlier than DateUtils.minDate counts as unset, so the picker opens on
        // today.
        if (this.owner.frame.report.getStartDate().getTime() < com.garsazo.easydoc.util.DateUtils.minDate) {
            g = new GregorianCalendar();
        } else {
            Calendar d = Calendar.getInstance();
            d.setTimeInMillis(this.owner.frame.report.getStartDate().getTime());
            // Only year, month and day are carried over to the picker's starting value.
            g = new GregorianCalendar(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE));
        }

        com.garsazo.easydoc.util.DatePickerDialog dpd = new com.garsazo.easydoc.util.DatePickerDialog(this.owner.frame, g);
        int returnVal = dpd.showDialog();

        // Only a return value of 1 applies the choice; otherwise the fields and the stored start
        // date stay as they were.
        if (returnVal == 1) {
            g = dpd.getSelectedDate();

            if (g != null) {
                // Picking 5 March gives 5 March 00:00:00.000 local time. With the end picker's
                // 23:59:59.999, a range from 5 to 7 March covers three full days.
                g.set(Calendar.HOUR_OF_DAY, 0);
                g.set(Calendar.MINUTE, 0);
                g.set(Calendar.SECOND, 0);
                g.set(Calendar.MILLISECOND, 0);

                this.owner.frame.fromYearField.setText(String.valueOf(g.get(Calendar.YEAR)));
                this.owner.frame.fromMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(g.get(Calendar.MONTH)));
                this.owner.frame.fromDayField.setText(com.garsazo.easydoc.util.DateUtils.dayLabel(g.get(Calendar.DATE)));
                this.owner.frame.report.setStartDate(new Timestamp(g.getTimeInMillis()));
            } else {
                this.owner.frame.fromYearField.setText("");
                this.owner.frame.fromMonthField.setText("");
                this.owner.frame.fromDayField.setText("");

                // A null selection clears the three fields and stores a zero timestamp as the
                // start date.
                this.owner.frame.report.setStartDate(new Timestamp(0));
            }
        }

        this.owner.frame.customRadio.setSelected(true);
        this.owner.frame.report.setDateRange("CUSTOM");
    }
}
