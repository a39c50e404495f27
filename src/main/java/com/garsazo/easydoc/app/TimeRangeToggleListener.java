/*
 * Does for the left signature block what the right signature toggle does for the right one. It
 * ties the block, its five buttons, the left sign date checkbox and three date fields to the left
 * sign checkbox. Unticking disables all of them, unticks the date checkbox, hides the block and
 * its date in the document and stores the epoch as the date. Ticking shows the block and
 * re-enables the first four buttons and the date checkbox, but does not tick it, so no date shows
 * until the user asks for one.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class TimeRangeToggleListener implements ItemListener {

    private PackingListBuilder owner;
    private final JButton firstButton;
    private final JButton secondButton;
    private final JButton thirdButton;
    private final JButton fourthButton;
    private final JButton fifthButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;

    TimeRangeToggleListener(PackingListBuilder owner,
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
        // The branch reads the checkbox's current selection rather than the event, so the result
        // matches the box whatever raised the event.
        if (!owner.frame.leftSignCheckBox.isSelected()) {
            owner.frame.document.setShowLeftSignBoxFlag(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            fifthButton.setEnabled(false);
            // Unticking before disabling keeps the date checkbox consistent with the hidden, reset
            // date when it is enabled again.
            owner.frame.leftSignDateCheckBox.setSelected(false);
            owner.frame.leftSignDateCheckBox.setEnabled(false);
            owner.frame.document.setShowLeftSignDate(false);
            owner.frame.document.setLeftSignDate(new Timestamp(0L));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            owner.frame.document.setShowLeftSignBoxFlag(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            owner.frame.leftSignDateCheckBox.setEnabled(true);
        }
    }
}
