/*
 * Opens a date picker seeded from the document's left sign date. On confirmation it writes the
 * result to three text fields (year, formatted month, formatted day) and back to the document. A
 * picked date is stored 12 hours after the calendar's time. A null selection empties the fields
 * and stores Timestamp(0).
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DatePickerActionListener6 implements ActionListener {
    private TaxInvoiceFrame owner;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DatePickerActionListener6(TaxInvoiceFrame owner0,
                              JTextField yearField0,
                              JTextField monthField0,
                              JTextField dayField0) {
        this.owner=owner0;
        this.yearField=yearField0;
        this.monthField=monthField0;
        this.dayField=dayField0;
    }

    public final void actionPerformed(ActionEvent ae) {
        GregorianCalendar gc;
        // A stored date before DateUtils.MIN_TIME seeds the picker with the current date and time.
        // Otherwise only year, month and day are copied, so the seed calendar sits at local
        // midnight.
        if (owner.documentFrame.document.getLeftSignDate().getTime()<DateUtils.MIN_TIME) {
            gc=new GregorianCalendar();
        } else {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(owner.documentFrame.document.getLeftSignDate().getTime());
            gc=new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog dpd=new DatePickerDialog(owner.documentFrame, gc);
        int returnStatus=dpd.showDialog();
        // Any status other than 1 leaves both the fields and the document untouched.
        if (returnStatus==1) {
            gc=dpd.getSelectedDate();
            if (gc!=null) {
                yearField.setText(""+gc.get(Calendar.YEAR));
                monthField.setText(DateUtils.formatMonth(gc.get(Calendar.MONTH)));
                dayField.setText(DateUtils.formatDay(gc.get(Calendar.DAY_OF_MONTH)));
                // Adds 12*60*60*1000 = 43,200,000 ms, which still fits in an int; a calendar at
                // local midnight is therefore stored as noon of the same day.
                owner.documentFrame.document.setLeftSignDate(new Timestamp(gc.getTimeInMillis()+12*60*60*1000));
            } else {
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                owner.documentFrame.document.setLeftSignDate(new Timestamp(0));
            }
        }
    }
}
