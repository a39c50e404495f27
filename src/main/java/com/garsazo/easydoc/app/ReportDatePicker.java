/*
 * Calendar button action shared by the report frames: one instance per button, told by end which
 * half of the range it edits and by stored how to read the report's current date. It works through
 * its frame's ReportDateRangeListener.Form, so it uses the same fields, radios and storeRange as
 * the range radios do.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.Supplier;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * A report's calendar button: opens a date picker on the stored start (or end) date, writes the
 * chosen day into the form's start (or end) fields and the report, then always switches the range
 * to CUSTOM.
 */
class ReportDatePicker implements ActionListener {

    /**
     * Owner of the date picker dialog.
     */
    private final BaseReportFrame frame;
    private final ReportDateRangeListener.Form form;
    /**
     * False edits the start fields, indices 0 to 2; true edits the end fields, indices 3 to 5.
     */
    private final boolean end;
    /**
     * Read at click time, so a date stored by the range radios after wiring is used.
     */
    private final Supplier<Timestamp> stored;

    ReportDatePicker(BaseReportFrame frame, ReportDateRangeListener.Form form, boolean end, Supplier<Timestamp> stored) {
        this.frame = frame;
        this.form = form;
        this.end = end;
        this.stored = stored;
    }

    public final void actionPerformed(ActionEvent e) {
        GregorianCalendar initial;
        // A date before DateUtils.MIN_DATE counts as unset, so the picker opens on today.
        // Otherwise it opens on the stored day, with the time dropped.
        if (stored.get().getTime() < DateUtils.MIN_DATE) {
            // Opens on the current day and time.
            initial = new GregorianCalendar();
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(stored.get().getTime());
            // Only year, month and day are copied, so a stored 5th at 14:30 opens on the 5th at
            // midnight.
            initial = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog dialog = new DatePickerDialog(frame, initial);
        JTextField[] fields = form.rangeFields();
        // Index of the year field of the edited half, e.g. 3 for an end, so fields 3, 4 and 5 get
        // year, month and day.
        int first = end ? 3 : 0;
        // Stays null when the dialog is not confirmed, so storeRange then keeps the stored date.
        Timestamp chosenTime = null;
        // Only result 1 changes the date. Any other result keeps the date but still
        // selects the custom range below.
        if (dialog.showDialog() == 1) {
            GregorianCalendar chosen = dialog.getSelectedDate();
            // A null choice clears the three fields and stores epoch zero.
            if (chosen == null) {
                fields[first].setText("");
                fields[first + 1].setText("");
                fields[first + 2].setText("");
                chosenTime = new Timestamp(0L);
            } else {
                // A start
                // is the first instant of the chosen day, an end its last.
                chosen.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
                chosen.set(Calendar.MINUTE, end ? 59 : 0);
                chosen.set(Calendar.SECOND, end ? 59 : 0);
                chosen.set(Calendar.MILLISECOND, end ? 999 : 0);
                // The year is written as plain digits; the month is given to formatMonth
                // zero-based, as ReportDateRangeListener does.
                fields[first].setText(chosen.get(Calendar.YEAR) + "");
                fields[first + 1].setText(DateUtils.formatMonth(chosen.get(Calendar.MONTH)));
                fields[first + 2].setText(DateUtils.formatDay(chosen.get(Calendar.DAY_OF_MONTH)));
                chosenTime = new Timestamp(chosen.getTimeInMillis());
            }
        }
        // setSelected fires no ActionEvent, so the range listener does not run, and the CUSTOM tag
        // is stored directly below.
        form.rangeRadios()[0].setSelected(true);
        // Only the edited half is passed; the other half is null, which store keeps unchanged.
        form.storeRange("CUSTOM", end ? null : chosenTime, end ? chosenTime : null);
    }
}
