package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * <code>ItemListener</code> that toggles document's start date
 * in response to checkbox activity.
 *
 */
final class AmountToggleListener implements ItemListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Button enabled together with the start date.
     */
    private final JButton toggleButton;

    /**
     * First start date input field.
     */
    private final JTextField firstField;

    /**
     * Second start date input field.
     */
    private final JTextField secondField;

    /**
     * Third start date input field.
     */
    private final JTextField thirdField;

    /**
     * Creates an <code>ItemListener</code> that toggles document's start
     * date in response to checkbox activity.
     *
     * @param nFrame the main application window [parent]
     * @param nToggleButton button enabled together with the start date
     * @param nFirstField first start date input field
     * @param nSecondField second start date input field
     * @param nThirdField third start date input field
     */
    AmountToggleListener(DeliveryNoteFrameBuilder nFrame,
                JButton nToggleButton, JTextField nFirstField,
                JTextField nSecondField, JTextField nThirdField) {
        this.frame = nFrame;
        this.toggleButton = nToggleButton;
        this.firstField = nFirstField;
        this.secondField = nSecondField;
        this.thirdField = nThirdField;
    }

    /**
     * Toggles document's start date in response to checkbox activity.
     *
     * @param itemEvent the state change event to be checked
     */
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The state is read from startDateCheck rather than from itemEvent, so the outcome always
        // follows the checkbox's current selection.
        if (!frame.frame.leftSignDateCheck.isSelected()) {
            frame.frame.document.setShowLeftSignDate(false);
            // Unticking locks the picker button, blanks the three fields and resets the stored
            // date to Timestamp(0), so a later re-tick starts with no date.
            toggleButton.setEnabled(false);
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
            frame.frame.document.setLeftSignDate(new Timestamp(0));
        } else {
            // Re-ticking only unlocks the picker button; the date stays at Timestamp(0) until one
            // is picked.
            frame.frame.document.setShowLeftSignDate(true);
            toggleButton.setEnabled(true);
        }
    }
}
