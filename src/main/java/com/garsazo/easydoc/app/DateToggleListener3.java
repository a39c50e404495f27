/*
 * Shows or hides the left sign date to match the left sign date check box, and enables the date
 * button only while the box is ticked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Sets the state of the chop date control. This is what clears and re-enables the chop date button.
 */
final class DateToggleListener3 implements ItemListener {

    private InvoiceLayout panel;
    private final JButton button;
    private final JTextField dayField;
    private final JTextField monthField;
    private final JTextField yearField;

    DateToggleListener3(InvoiceLayout panel, JButton button, JTextField dayField,
                        JTextField monthField, JTextField yearField) {

        this.panel = panel;
        this.button = button;
        this.dayField = dayField;
        this.monthField = monthField;
        this.yearField = yearField;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // Unticking wipes the three date fields and stores the epoch timestamp, so a later re-tick
        // starts with no date until the picker is used again.
        if (!panel.frame.leftSignDateCheck.isSelected()) {
            panel.frame.document.setShowLeftSignDate(false);
            button.setEnabled(false);

            dayField.setText("");
            monthField.setText("");
            yearField.setText("");
            panel.frame.document.setLeftSignDate(new Timestamp(0));
        } else {
            // Only the flag and the button change here; the cleared fields and the stored date
            // stay as they were.
            panel.frame.document.setShowLeftSignDate(true);
            button.setEnabled(true);
        }
    }
}
