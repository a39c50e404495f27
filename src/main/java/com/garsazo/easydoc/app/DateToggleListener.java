/*
 * Mirrors the left sign date checkbox into the document. When unticked, it hides the left sign
 * date, disables the clear button, empties the day, month and year fields and resets the stored
 * date to Timestamp(0L). When ticked, it shows the date and enables the clear button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DateToggleListener implements ItemListener {
    private OrderingFrameInitializer parent;
    private final JButton clearButton;
    private final JTextField dayField;
    private final JTextField monthField;
    private final JTextField yearField;

    DateToggleListener(OrderingFrameInitializer parent,
                       JButton clearButton, JTextField dayField,
                       JTextField monthField, JTextField yearField) {
        this.parent = parent;
        this.clearButton = clearButton;
        this.dayField = dayField;
        this.monthField = monthField;
        this.yearField = yearField;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!this.parent.frame.lhsDateBox.isSelected()) {
            this.parent.frame.document.setShowLeftSignDate(false);
            this.clearButton.setEnabled(false);
            this.dayField.setText("");
            this.monthField.setText("");
            this.yearField.setText("");
            // The ticked branch enters no date of its own, so after an untick and re-tick the
            // document still holds Timestamp(0L) until another control stores a real date.
            this.parent.frame.document.setLeftSignDate(new Timestamp(0L));
        } else {
            this.parent.frame.document.setShowLeftSignDate(true);
            this.clearButton.setEnabled(true);
        }
    }
}
