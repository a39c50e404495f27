/*
 * Lets the advanced search frame pick the end of a custom date range, with the picker always
 * opening on today. A result of 1 with a date fills the to-year, to-month and to-day fields and
 * sets customTo. A result of 1 with a null date clears them and sets customTo to null. Any other
 * result leaves fields and customTo unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class EndDatePickerAction implements ActionListener {
    private AdvancedSearchFrame owner;
    
    EndDatePickerAction(AdvancedSearchFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
        GregorianCalendar calendar = new GregorianCalendar();
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner, calendar);
        int selected = datePickerDialog.showDialog();
        
        if(selected == 1) {
            GregorianCalendar cal = datePickerDialog.getSelectedDate();
            if(cal != null) {
                // the range ends at the last millisecond of the selected day
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                // For example, picking a day gives customTo at 23:59:59.999 of that day, so every
                // moment of that day is at or before customTo.
                owner.toYearField.setText(cal.get(Calendar.YEAR) +"");
                owner.toMonthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)) + "");
                owner.toDayField.setText(DateUtils.formatDay(cal.get(Calendar.DATE)) + "");
                owner.customTo = new Timestamp(cal.getTimeInMillis());
            } else {
                owner.toYearField.setText("");
                owner.toMonthField.setText("");
                owner.toDayField.setText("");
                owner.customTo = null;
            }
        }
    }
}
