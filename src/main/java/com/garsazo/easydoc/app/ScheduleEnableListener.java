/*
 * Reacts to the limits checkbox by switching the invoice's left-hand signature box and its
 * controls on or off. Turning it off hides the box, disables all five buttons, unchecks and
 * disables the date-range checkbox, hides the left sign date, resets it to the epoch and empties
 * the three text fields. Turning it on shows the box and enables the first four buttons and the
 * date-range checkbox. The listener reads the checkbox itself rather than the event, so it acts on
 * whatever state the checkbox holds when called.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ScheduleEnableListener implements ItemListener {
    private MainFrame owner;
    private final JButton firstButton;
    private final JButton secondButton;
    private final JButton thirdButton;
    private final JButton fourthButton;
    private final JButton fifthButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;
    
    ScheduleEnableListener(MainFrame owner, JButton firstButton, JButton secondButton, JButton thirdButton, JButton fourthButton, JButton fifthButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if(!owner.frame.limitsCheckBox.isSelected()) {
            owner.frame.invoice.setShowLeftSignBox(false, false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            fifthButton.setEnabled(false);
            // The date-range checkbox is unchecked before it is disabled, so it cannot stay ticked
            // while greyed out.
            owner.frame.dateRangeCheckBox.setSelected(false);
            owner.frame.dateRangeCheckBox.setEnabled(false);
            owner.frame.invoice.setShowLeftSignDate(false);
            owner.frame.invoice.setLeftSignDate(new java.sql.Timestamp(0));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            // Enabling neither re-selects the date-range checkbox nor restores the date, so both
            // stay as the last disable left them.
            owner.frame.invoice.setShowLeftSignBox(true, false);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            owner.frame.dateRangeCheckBox.setEnabled(true);
        }
    }
}
