/*
 * Follows secondDateRangeCheckBox for the right sign date. When it is checked, the invoice shows
 * the date and the date button is enabled. When it is unchecked, the button is disabled, the three
 * date fields are emptied and the stored right sign date is reset to Timestamp(0), so a later
 * re-check starts with no date.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleDateRangeSecondListener implements ItemListener {
    private MainFrame form;
    private final JButton dateButton;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    ToggleDateRangeSecondListener(MainFrame form, JButton dateButton, JTextField yearField, JTextField monthField, JTextField dayField) {
        this.form = form;
        this.dateButton = dateButton;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;

    }

    public final void itemStateChanged(ItemEvent e) {
        if (form.frame.secondDateRangeCheckBox.isSelected()) {
            form.frame.invoice.setShowRightSignDate(true);
            dateButton.setEnabled(true);
        } else {
            form.frame.invoice.setShowRightSignDate(false);
            dateButton.setEnabled(false);
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            form.frame.invoice.setRightSignDate(new Timestamp(0));
        }
    }
}
