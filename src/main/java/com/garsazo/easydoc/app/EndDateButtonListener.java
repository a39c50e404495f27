/*
 * Lets the user pick the report's end date in a date picker dialog that opens on the current end
 * date. The result is written both to the report and to the frame's to-year, month and day fields.
 * A picked date is moved to the last millisecond of its day, so the end bound takes in that whole
 * day. Every outcome, including a cancelled dialog, then switches the frame to the custom date
 * range.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * use the Date picker for the EndDate
 */
final class EndDateButtonListener implements ActionListener {

    private ReportFrameInitializer owner;

    EndDateButtonListener(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    /**
     * launch Date picker dialog
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        GregorianCalendar g;

        // An end date earlier than DateUtils.minDate counts as unset, so the picker opens on today
        // instead.
        if (this.owner.frame.report.getEndDate().getTime() < com.garsazo.easydoc.util.DateUtils.minDate) {
            g = new GregorianCalendar();
        } else {
            Calendar d = Calendar.getInstance();
            d.setTimeInMillis(this.owner.frame.report.getEndDate().getTime());
            // Only year, month and day are copied, so the picker's starting value has no time of
            // day.
            g = new GregorianCalendar(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE));
        }

        com.garsazo.easydoc.util.DatePickerDialog dpd = new com.garsazo.easydoc.util.DatePickerDialog(this.owner.frame, g);
        int returnVal = dpd.showDialog();

        // Only a return value of 1 applies the choice; any other value leaves the fields and the
        // stored end date unchanged.
        if (returnVal == 1) {
            g = dpd.getSelectedDate();

            if (g != null) {
                // Picking 7 March gives 7 March 23:59:59.999 local time, which pairs with the
                // start picker's 00:00:00.000.
                g.set(Calendar.HOUR_OF_DAY, 23);
                g.set(Calendar.MINUTE, 59);
                g.set(Calendar.SECOND, 59);
                g.set(Calendar.MILLISECOND, 999);

                // toYearField, toMonthField and toDayField receive the year, month name and day label of the
                // end date.
                this.owner.frame.toYearField.setText(String.valueOf(g.get(Calendar.YEAR)));
                this.owner.frame.toMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(g.get(Calendar.MONTH)));
                this.owner.frame.toDayField.setText(com.garsazo.easydoc.util.DateUtils.dayLabel(g.get(Calendar.DATE)));
                this.owner.frame.report.setEndDate(new Timestamp(g.getTimeInMillis()));
            } else {
                this.owner.frame.toYearField.setText("");
                this.owner.frame.toMonthField.setText("");
                this.owner.frame.toDayField.setText("");

                // A null selection clears all three fields and stores a zero timestamp as the end
                // date.
                this.owner.frame.report.setEndDate(new Timestamp(0));
            }
        }

        this.owner.frame.customRadio.setSelected(true);
        this.owner.frame.report.setDateRange("CUSTOM");
    }
}
