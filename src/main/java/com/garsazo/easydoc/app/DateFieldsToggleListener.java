/*
 * Switches the left sign date on or off from the date-range checkbox. Unchecking hides the date,
 * disables the button, empties the three fields and resets the stored date to the epoch through
 * Timestamp(0).
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DateFieldsToggleListener implements ItemListener {
    private MainFrame owner;
    private final JButton button;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;
    
    DateFieldsToggleListener(MainFrame owner, JButton button, JTextField firstField, JTextField secondField, JTextField thirdField) {
        this.owner = owner;
        this.button = button;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(!owner.frame.dateRangeCheckBox.isSelected()) {
            owner.frame.invoice.setShowLeftSignDate(false);
            button.setEnabled(false);
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
            owner.frame.invoice.setLeftSignDate(new java.sql.Timestamp(0));
        } else {
            // Checking only shows the date and enables the button; the fields and the stored date
            // stay as they are until a new date is chosen.
            owner.frame.invoice.setShowLeftSignDate(true);
            button.setEnabled(true);
        }
    }
}
