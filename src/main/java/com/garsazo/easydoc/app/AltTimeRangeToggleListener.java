/*
 * Ties the right signature block to its checkbox. Unticking hides the block in the document,
 * disables all five buttons, unticks and disables the right sign date checkbox, hides the right
 * sign date, stores the epoch as that date and blanks the three date fields. Ticking shows the
 * block and re-enables the first four buttons and the date checkbox. It does not tick the date
 * checkbox, so the date stays hidden until the user ticks it again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class AltTimeRangeToggleListener implements ItemListener {

    private PackingListBuilder owner;
    private final JButton firstButton;
    private final JButton secondButton;
    private final JButton thirdButton;
    private final JButton fourthButton;
    private final JButton fifthButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;

    AltTimeRangeToggleListener(PackingListBuilder owner,
                               JButton firstButton,
                               JButton secondButton,
                               JButton thirdButton,
                               JButton fourthButton,
                               JButton fifthButton,
                               JTextField firstField,
                               JTextField secondField,
                               JTextField thirdField) {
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
    public final void itemStateChanged(ItemEvent evt) {
        // The branch reads the checkbox's current selection, so the outcome depends on the box
        // itself rather than on the kind of event received.
        if (!owner.frame.rightSignCheckBox.isSelected()) {
            owner.frame.document.setShowRightSignBoxFlag(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            fifthButton.setEnabled(false);
            // The date checkbox is unticked before it is disabled, so when it is enabled again it
            // matches the hidden, reset date instead of showing a stale tick.
            owner.frame.rightSignDateCheckBox.setSelected(false);
            owner.frame.rightSignDateCheckBox.setEnabled(false);
            owner.frame.document.setShowRightSignDate(false);
            // The epoch written here is the same value the right-date picker stores when a
            // confirmed dialog returns no date.
            owner.frame.document.setRightSignDate(new Timestamp(0L));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            owner.frame.document.setShowRightSignBoxFlag(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            owner.frame.rightSignDateCheckBox.setEnabled(true);
        }
    }
}
