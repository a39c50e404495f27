/*
 * Turns the right sign box on or off with secondLimitsCheckBox and keeps the dependent controls in
 * step. Checking shows the box and enables four of the buttons and secondDateRangeCheckBox.
 * Unchecking hides the box, disables all five buttons, unchecks and disables
 * secondDateRangeCheckBox, and clears the right sign date in the invoice and in the three text
 * fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleSecondLimitsListener implements ItemListener {
    private MainFrame form;
    private final JButton button1;
    private final JButton button2;
    private final JButton button3;
    private final JButton button4;
    private final JButton button5;
    private final JTextField field1;
    private final JTextField field2;
    private final JTextField field3;

    ToggleSecondLimitsListener(MainFrame form, JButton button1, JButton button2, JButton button3, JButton button4, JButton button5, JTextField field1, JTextField field2, JTextField field3) {
        this.form = form;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;

    }

    public final void itemStateChanged(ItemEvent e) {
        if (form.frame.secondLimitsCheckBox.isSelected()) {
            form.frame.invoice.setShowRightSignBox(true, false);
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
            // button5 is only ever disabled here; checking leaves it as it was.
            button4.setEnabled(true);
            form.frame.secondDateRangeCheckBox.setEnabled(true);
        } else {
            form.frame.invoice.setShowRightSignBox(false, false);
            button1.setEnabled(false);
            button2.setEnabled(false);
            button3.setEnabled(false);
            button4.setEnabled(false);
            button5.setEnabled(false);
            // If secondDateRangeCheckBox was checked, unchecking it fires its item listeners; the
            // show flag and the date are still reset directly below.
            form.frame.secondDateRangeCheckBox.setSelected(false);
            form.frame.secondDateRangeCheckBox.setEnabled(false);
            form.frame.invoice.setShowRightSignDate(false);
            form.frame.invoice.setRightSignDate(new Timestamp(0));
            field1.setText("");
            field2.setText("");
            field3.setText("");
        }
    }
}
