package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

/**
 * <code>ActionListener</code> that sets document's
 * <code>startDate</code> field.
 *
 */
final class StartDateListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Input field: date [year]
     */
    private final JTextField yearField;

    /**
     * Input field: date [month]
     */
    private final JTextField monthField;

    /**
     * Input field: date [day]
     */
    private final JTextField dayField;

    /**
     * Creates an <code>ActionListener</code> that sets document's
     * <code>startDate</code> field.
     *
     * @param nFrame the main application window [parent]
     * @param nYearField input field: date [year]
     * @param nMonthField input field: date [month]
     * @param nDayField input field: date [day]
     */
    StartDateListener(DeliveryNoteFrameBuilder nFrame, JTextField nYearField,
                JTextField nMonthField, JTextField nDayField) {
        this.frame = nFrame;
        this.yearField = nYearField;
        this.monthField = nMonthField;
        this.dayField = nDayField;
    }

    /**
     * Lets the user pick the document's <code>startDate</code> in a date
     * picker, starting from the current value or today.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        GregorianCalendar oldDate = null;
        // A stored date below DateUtils.minValidTime counts as unset, and the picker opens on
        // today.
        if (frame.frame.document.getLeftSignDate().getTime() < com.garsazo.easydoc.util
                    .DateUtils.minValidTime) {
            oldDate = new GregorianCalendar();
        } else {
            // Only year, month and day are copied, so any time of day in the stored value, such as
            // the noon offset added below, is dropped before the picker opens.
            Calendar timeline = Calendar.getInstance();
            timeline.setTimeInMillis(frame.frame.document.getLeftSignDate().getTime());
            oldDate = new GregorianCalendar(timeline.get(java.util.Calendar
                    .YEAR), timeline.get(java.util.Calendar.MONTH),
                    timeline.get(java.util.Calendar.DAY_OF_MONTH));
        }

        com.garsazo.easydoc.util.DatePickerDialog dialog = new com.garsazo.easydoc
                .util.DatePickerDialog(frame.frame, oldDate);
        // Only a result of 1 changes anything; any other result leaves both the fields and the
        // document untouched.
        if (dialog.showDialog() == 1) {
            GregorianCalendar date = dialog.getSelectedDate();
            if (date != null) {
                // Calendar.MONTH is zero-based and is passed unchanged to formatMonth, e.g. March
                // gives 2. The stored value is the picked time plus 43200000 ms, which is 12
                // hours.
                yearField.setText(new StringBuilder().append(date.get(java
                        .util.Calendar.YEAR)).toString());
                monthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(date
                        .get(java.util.Calendar.MONTH)));
                dayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(date
                        .get(java.util.Calendar.DAY_OF_MONTH)));

                // stored at noon of the picked day
                frame.frame.document.setLeftSignDate(new Timestamp(date.getTimeInMillis() +
                        43200000));
            } else {
                // A result of 1 with no selected date clears the fields and resets the stored date
                // to Timestamp(0).
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");

                frame.frame.document.setLeftSignDate(new Timestamp(0));
            }
        }
    }
}
