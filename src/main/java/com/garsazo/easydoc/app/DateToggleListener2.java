package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Untick clears the three date fields and resets the left sign date to the epoch, which the picker
 * treats as unset; tick only re-enables, leaving fields empty until a date is picked.
 */
final class DateToggleListener2 implements ItemListener {

    private PackingListBuilder owner;
    private final JButton enableButton;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    DateToggleListener2(PackingListBuilder owner,
                       JButton enableButton,
                       JTextField yearField,
                       JTextField monthField,
                       JTextField dayField) {
        this.owner = owner;
        this.enableButton = enableButton;
        this.yearField = yearField;
        this.monthField = monthField;
        this.dayField = dayField;
    }

    @Override
    public final void itemStateChanged(ItemEvent evt) {
        if (!owner.frame.leftSignDateCheckBox.isSelected()) {
            owner.frame.document.setShowLeftSignDate(false);
            enableButton.setEnabled(false);
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            owner.frame.document.setLeftSignDate(new Timestamp(0L));
        } else {
            owner.frame.document.setShowLeftSignDate(true);
            enableButton.setEnabled(true);
        }
    }
}
