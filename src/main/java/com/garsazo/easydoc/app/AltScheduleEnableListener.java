/*
 * Reacts to the second limits checkbox by switching the invoice's right-hand signature box and its
 * controls on or off. Turning it off hides the box, disables all five buttons, unchecks and
 * disables the second date-range checkbox, hides the right sign date, resets it to the epoch and
 * empties the three text fields. Turning it on shows the box and enables the first four buttons
 * and the date-range checkbox. The listener reads the checkbox itself rather than the event, so it
 * acts on whatever state the checkbox holds when called.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;

final class AltScheduleEnableListener implements ItemListener {
    private MainFrame owner;
    private final JButton firstButton;
    private final JButton secondButton;
    private final JButton thirdButton;
    private final JButton fourthButton;
    private final JButton fifthButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;
    
    AltScheduleEnableListener(MainFrame owner, JButton firstButton, JButton secondButton, JButton thirdButton, JButton fourthButton, JButton fifthButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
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
        if(!owner.frame.secondLimitsCheckBox.isSelected()) {
            owner.frame.invoice.setShowRightSignBox(false, false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            fifthButton.setEnabled(false);
            // The date-range checkbox is unchecked before it is disabled, so it cannot stay ticked
            // while greyed out.
            owner.frame.secondDateRangeCheckBox.setSelected(false);
            owner.frame.secondDateRangeCheckBox.setEnabled(false);
            owner.frame.invoice.setShowRightSignDate(false);
            // Timestamp(0) is the epoch and serves as the reset value for the right sign date,
            // matching the emptied fields below.
            owner.frame.invoice.setRightSignDate(new java.sql.Timestamp(0));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            // Enabling neither re-selects the date-range checkbox nor restores the date, so both
            // stay as the last disable left them.
            owner.frame.invoice.setShowRightSignBox(true, false);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            owner.frame.secondDateRangeCheckBox.setEnabled(true);
        }
    }
}
