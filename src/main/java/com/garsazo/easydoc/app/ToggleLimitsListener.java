/*
 * Turns the left sign box on or off with limitsCheckBox and keeps the dependent controls in step.
 * Checking shows the box and enables four of the buttons and dateRangeCheckBox. Unchecking hides
 * the box, disables all five buttons, unchecks and disables dateRangeCheckBox, and clears the left
 * sign date in the invoice and in the three text fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleLimitsListener implements ItemListener {
    private MainFrame form;
    private final JButton button1;
    private final JButton button2;
    private final JButton button3;
    private final JButton button4;
    private final JButton button5;
    private final JTextField field1;
    private final JTextField field2;
    private final JTextField field3;

    ToggleLimitsListener(MainFrame form, JButton button1, JButton button2, JButton button3, JButton button4, JButton button5, JTextField field1, JTextField field2, JTextField field3) {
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
        if (form.frame.limitsCheckBox.isSelected()) {
            form.frame.invoice.setShowLeftSignBox(true, false);
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
            // button5 is only ever disabled here; checking leaves it as it was.
            button4.setEnabled(true);
            form.frame.dateRangeCheckBox.setEnabled(true);
        } else {
            form.frame.invoice.setShowLeftSignBox(false, false);
            button1.setEnabled(false);
            button2.setEnabled(false);
            button3.setEnabled(false);
            button4.setEnabled(false);
            button5.setEnabled(false);
            // If dateRangeCheckBox was checked, unchecking it fires its item listeners; the show
            // flag and the date are still reset directly below.
            form.frame.dateRangeCheckBox.setSelected(false);
            form.frame.dateRangeCheckBox.setEnabled(false);
            form.frame.invoice.setShowLeftSignDate(false);
            form.frame.invoice.setLeftSignDate(new Timestamp(0));
            field1.setText("");
            field2.setText("");
            field3.setText("");
        }
    }
}
