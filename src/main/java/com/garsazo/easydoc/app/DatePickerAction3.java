/*
 * Opens a date picker seeded from the invoice date and copies the chosen day into the year, month
 * and day fields and back into the invoice. The seed is today when the stored time is below
 * DateUtils.MIN_TIME; otherwise it is the stored date's year, month and day. A dialog result other
 * than 1 changes nothing. A null selection clears the fields and resets the date to the epoch.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DatePickerAction3 implements ActionListener {
    private MainFrame owner;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;
    
    DatePickerAction3(MainFrame owner, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.owner = owner;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        GregorianCalendar calendar;
        if(owner.frame.invoice.getDate().getTime() < DateUtils.MIN_TIME) {
            calendar = new GregorianCalendar();
        } else {
            java.util.Calendar cal = null;

            cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(owner.frame.invoice.getDate().getTime());

            // Rebuilding from year, month and day drops the time of day, so the noon offset added
            // when saving does not carry into the picker.
            calendar = new GregorianCalendar(cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.frame, calendar);
        int selected = datePickerDialog.showDialog();
        
        if(selected != 1) {
            return;
        }
        
        GregorianCalendar cal;
        if((cal = datePickerDialog.getSelectedDate()) != null) {
            // The year is written unformatted while month and day go through DateUtils. The offset
            // added below is 1000*60*60*12 = 43,200,000 ms, which fits in an int before it is
            // added to the long time.
            yearField.setText(cal.get(Calendar.YEAR) +"");
            monthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
            dayField.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
            // stored at noon of the selected day
            owner.frame.invoice.setDate(new java.sql.Timestamp(cal.getTimeInMillis() + 1000 * 60 * 60  * 12));
        } else {
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            owner.frame.invoice.setDate(new java.sql.Timestamp(0));
        }
    }
}
