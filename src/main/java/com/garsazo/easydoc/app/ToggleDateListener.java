/*
 * Follows the frame's optional-date check box, switching the document's optional date, one button
 * and three date text fields on or off together.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ToggleDateListener implements ItemListener {

    private MainFrame mainFrame;

    private final JButton button;

    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    ToggleDateListener(MainFrame mainFrame, JButton button, JTextField year, JTextField month, JTextField day) {
        this.mainFrame = mainFrame;
        this.button = button;
        this.yearField = year;
        this.monthField = month;
        this.dayField = day;
    }

    @Override // java.awt.event.ItemListener
    public final void itemStateChanged(ItemEvent itemEvent) {
        // Unchecking clears the year, month and day fields and stores Timestamp 0, the same value
        // DatePickerListener2 stores for a cleared date.
        if (!this.mainFrame.frame.optionalDateCheckBox.isSelected()) {
            this.mainFrame.frame.invoice.setOptionalDateEnabled(false);
            this.button.setEnabled(false);
            this.yearField.setText("");
            this.monthField.setText("");
            this.dayField.setText("");
            this.mainFrame.frame.invoice.setOptionalDate(new Timestamp(0L));
            return;
        }
        // Checking only re-enables the flag and the button, and no earlier date is restored, so
        // the fields stay empty.
        this.mainFrame.frame.invoice.setOptionalDateEnabled(true);
        this.button.setEnabled(true);
    }
}
