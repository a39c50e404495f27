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
 * Listener that handles a change of the second date
 */
final class SecondDatePickerListener implements ActionListener {
    // Builder whose frame holds the date
	private DebitNoteWindowBuilder owner;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;
    
	// Constructor; accepts arguments that identify the date fields
	SecondDatePickerListener(DebitNoteWindowBuilder thatOwner, final JTextField yField, 
	    final JTextField mField, final JTextField dField
	) {
		owner = thatOwner;
		yearField = yField;
		monthField = mField;
		dayField = dField;
	}
	
    /**
     * This method is called when the second date button is pressed.
     */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Determine initial date to be selected
        GregorianCalendar initial;
        // Dates below DateUtils.minDate, including the epoch-0 "no date" marker, open the picker
        // on today.
        if(owner.frame.document.getRightSignDate().getTime()<DateUtils.minDate){
            initial = new GregorianCalendar();
        } else {
            Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(owner.frame.document.getRightSignDate().getTime());
            // Only year, month and day are kept, so the picker starts at midnight of the stored
            // day.
            initial = new GregorianCalendar(
				calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
        }
        
        // Create and show the date dialog and check the user's response
        DatePickerDialog dialog = 
            new DatePickerDialog(owner.frame,initial);
        int response = dialog.showDialog();
        
        // Apply the result only when the dialog returns 1
        if (response == 1) {
            GregorianCalendar selection = dialog.getSelectedDate();
            // A confirmed dialog with no selection clears the second date instead of keeping the
            // old one.
            if(selection!=null){
                // Place the year, month and day in the appropriate text-fields
				yearField.setText(""+selection.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based (January is 0).
				monthField.setText(DateUtils.monthName(selection.get(Calendar.MONTH)));
				dayField.setText(DateUtils.dayText(selection.get(Calendar.DAY_OF_MONTH)));
                // Add the date to the selected tracker at noon
				owner.frame.document.setRightSignDate(
					new Timestamp(selection.getTimeInMillis() + 43200000)
				);                
            } else {
                // Clear the fields
                yearField.setText("");
                monthField.setText("");
                dayField.setText("");
                // Remove date from tracker
				owner.frame.document.setRightSignDate(
					new Timestamp(0)
				);
            }
        }
	}
}
