/*
 * Keeps the right sign date in step with its checkbox. Unticking hides the date in the document,
 * disables the picker button, blanks the year, month and day fields and stores the epoch as the
 * date. Ticking only shows the date and re-enables the button, so the fields stay empty until a
 * date is picked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class AltDateToggleListener implements ItemListener {

    private PackingListBuilder owner;
    private final JButton enableButton;
    private final JTextField yearField;
    private final JTextField monthField;
    private final JTextField dayField;

    AltDateToggleListener(PackingListBuilder owner,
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
        // The branch follows the checkbox's current selection, not the event's state change.
        if (!owner.frame.rightSignDateCheckBox.isSelected()) {
            owner.frame.document.setShowRightSignDate(false);
            enableButton.setEnabled(false);
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            owner.frame.document.setRightSignDate(new Timestamp(0L));
        } else {
            owner.frame.document.setShowRightSignDate(true);
            enableButton.setEnabled(true);
        }
    }
}
