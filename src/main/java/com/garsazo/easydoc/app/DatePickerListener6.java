/*
 * Lets the user pick the left signature date in a DatePickerDialog that opens on the document's
 * current left sign date. A confirmed pick is written to the year, month and day text fields and
 * to the document. A confirmed empty pick clears the three fields and stores epoch 0 as the date.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

final class DatePickerListener6 implements ActionListener
{
    private TaxInvoiceFrame owner;
    private final JTextField yearField, monthField, dayField;
    
    DatePickerListener6(
            TaxInvoiceFrame owner,
            JTextField yearField, JTextField monthField, JTextField dayField)
    {
        this.owner = owner;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        GregorianCalendar sdate;
        
        // A stored time below DateUtils.MIN_TIME counts as unset, so the dialog opens on the
        // current date and time instead.
        if (owner.documentFrame.document.getLeftSignDate().getTime() < DateUtils.MIN_TIME)
            { sdate = new GregorianCalendar(); }
        else
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(owner.documentFrame.document.getLeftSignDate().getTime());
            // Rebuilding the calendar from year, month and day drops the time of day, so the
            // dialog starts at midnight of the stored date.
            sdate = new GregorianCalendar(
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE));
        }

        DatePickerDialog picker = new DatePickerDialog(
                owner.documentFrame, sdate);
        int returnBits = picker.showDialog();
        // Any return value other than 1 leaves the fields and the document unchanged.
        if (returnBits == 1)
        {
            sdate = picker.getSelectedDate();
            if (sdate != null)
            {
                yearField.setText("" + sdate.get(Calendar.YEAR));
                monthField.setText(
                        DateUtils.formatMonth(sdate.get(Calendar.MONTH)));
                // The month and day go through DateUtils formatters, while the year is written as
                // its plain decimal number.
                dayField.setText(DateUtils.formatDay(sdate.get(Calendar.DATE)));
                // stored at noon of the chosen day
                owner.documentFrame.document.setLeftSignDate(new Timestamp(
                        sdate.getTimeInMillis() + 43200000L));
            }
            else
            {
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                owner.documentFrame.document.setLeftSignDate(new Timestamp(0));
            }
        }
    }
}
