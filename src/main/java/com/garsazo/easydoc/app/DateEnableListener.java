/*
 * Keeps the left signature block's controls in step with the left sign checkbox. When the box is
 * unticked, the listener switches the document's left sign box flag off, disables five buttons and
 * empties three text fields. When it is ticked, the listener turns the flag back on and re-enables
 * four of those buttons and the left date box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DateEnableListener implements ItemListener {
    private OrderingFrameInitializer parent;
    private final JButton startButton;
    private final JButton endButton;
    private final JButton clearButton;
    private final JButton pickButton;
    private final JButton resetButton;
    private final JTextField startField;
    private final JTextField endField;
    private final JTextField noteField;

    DateEnableListener(OrderingFrameInitializer parent,
                       JButton startButton, JButton endButton, JButton clearButton,
                       JButton pickButton, JButton resetButton, JTextField startField,
                       JTextField endField, JTextField noteField) {
        this.parent = parent;
        this.startButton = startButton;
        this.endButton = endButton;
        this.clearButton = clearButton;
        this.pickButton = pickButton;
        this.resetButton = resetButton;
        this.startField = startField;
        this.endField = endField;
        this.noteField = noteField;
    }

    /**
     * Reads the checkbox itself rather than the event's state change, so the SELECTED and
     * DESELECTED events take the same path based on the box's current state.
     */
    public final void itemStateChanged(ItemEvent e) {
        // Unticking cascades: the sign date box is unticked and locked, its flag is switched off and the
        // start date reset to Timestamp(0L), the epoch.
        if (!this.parent.frame.lhsSignBox.isSelected()) {
            this.parent.frame.document.setShowLeftSignBoxFlag(false);
            this.startButton.setEnabled(false);
            this.endButton.setEnabled(false);
            this.clearButton.setEnabled(false);
            this.pickButton.setEnabled(false);
            this.resetButton.setEnabled(false);
            // setSelected(false) notifies any item listeners registered on lhsDateBox when its
            // state actually changes, and that happens before the box is disabled.
            this.parent.frame.lhsDateBox.setSelected(false);
            this.parent.frame.lhsDateBox.setEnabled(false);
            this.parent.frame.document.setShowLeftSignDate(false);
            this.parent.frame.document.setLeftSignDate(new Timestamp(0L));
            // The three text fields are emptied but stay enabled.
            this.startField.setText("");
            this.endField.setText("");
            this.noteField.setText("");
        } else {
            // resetButton is not re-enabled on this path. The date box is enabled but left
            // unticked, so the document's showLeftSignDate keeps its false value until something
            // else sets it.
            this.parent.frame.document.setShowLeftSignBoxFlag(true);
            this.startButton.setEnabled(true);
            this.endButton.setEnabled(true);
            this.clearButton.setEnabled(true);
            this.pickButton.setEnabled(true);
            this.parent.frame.lhsDateBox.setEnabled(true);
        }
    }
}
