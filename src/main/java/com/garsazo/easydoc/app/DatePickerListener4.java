package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Listens for the date picker event and copies the chosen date
 * into the year, month and day fields and the receipt.
 */
final class DatePickerListener4 implements ActionListener {

    /**
     * Receipt date and field updates go through parent.frame, so the frame must be set up before
     * the first event.
     */
    private ReceiptFrameInitializer parent;
    private final JTextField dayField,monthField,yearField;

    /**
     * Construct a new date picker listener.
     *
     * @param yearField local year field.
     * @param monthField local month field.
     * @param dayField local day field.
     */
    DatePickerListener4(ReceiptFrameInitializer parent,
                        JTextField yearField,
                        JTextField monthField,
                        JTextField dayField) {
       super();
       this.parent = parent;
       this.yearField = yearField;
       this.monthField = monthField;
       this.dayField = dayField;
    }

    /**
     * An event occurred, now show the date picker dialog.
     *
     * @param e an action event.
     */
    public final void actionPerformed(ActionEvent e) {
        // The picker opens on today when the receipt date is before DateUtils.MIN_DATE, and
        // otherwise on the receipt's own day.
        GregorianCalendar calendar;
        if (parent.frame.receipt.getDate().getTime() < DateUtils.MIN_DATE) {
            calendar = new GregorianCalendar();
        }
        else {
            // Rebuilding from year, month and day drops the time of day, so the picker starts at
            // local midnight of that date.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(parent.frame.receipt.getDate().getTime());
            calendar =
                 new GregorianCalendar(cal1.get(Calendar.YEAR),
                                       cal1.get(Calendar.MONTH),
                                       cal1.get(Calendar.DAY_OF_MONTH)
                                       );
        }
        final DatePickerDialog dateSelectDialog =
                new DatePickerDialog(parent.frame, calendar);

        // Only a result of 1 applies the choice; any other result leaves the fields and the
        // receipt as they were.
        if (dateSelectDialog.showDialog() == 1) {
               calendar = dateSelectDialog.getSelectedDate();
               if (calendar != null) {
                   // The receipt gets midnight plus 12*60*60*1000 = 43,200,000 ms, so a shift of
                   // under 12 hours still falls on the chosen day.
                   yearField.setText("" + calendar.
                                    get(Calendar.YEAR));
                   monthField.setText(DateUtils.
                                      formatMonth(calendar.
                                      get(Calendar.MONTH)));
                   dayField.setText(DateUtils.
                                     formatDay(calendar.
                                     get(Calendar.DAY_OF_MONTH)));
                   // store noon of the chosen day
                   parent.frame.receipt.
                                   setDate(new Timestamp(calendar.
                                                         getTimeInMillis() +
                                                         (12*60*60*1000)));
               }
               else {
                   // A null selection empties all three fields and stores the epoch instant,
                   // Timestamp(0), as the receipt date.
                   yearField.setText("");
                   monthField.setText("");
                   dayField.setText("");
                   parent.frame.receipt.
                                   setDate(new Timestamp(0));
               }
        }
    }
}
