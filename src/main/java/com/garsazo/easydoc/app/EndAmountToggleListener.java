package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * <code>ItemListener</code> that toggles document's end date
 * in response to checkbox activity.
 *
 */
final class EndAmountToggleListener implements ItemListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Button enabled together with the end date.
     */
    private final JButton toggleButton;

    /**
     * First end date input field.
     */
    private final JTextField firstField;

    /**
     * Second end date input field.
     */
    private final JTextField secondField;

    /**
     * Third end date input field.
     */
    private final JTextField thirdField;

    /**
     * Creates an <code>ItemListener</code> that toggles document's end
     * date in response to checkbox activity.
     *
     * @param nFrame the main application window [parent]
     * @param nToggleButton button enabled together with the end date
     * @param nFirstField first end date input field
     * @param nSecondField second end date input field
     * @param nThirdField third end date input field
     */
    EndAmountToggleListener(DeliveryNoteFrameBuilder nFrame,
                JButton nToggleButton, JTextField nFirstField,
                JTextField nSecondField, JTextField nThirdField) {
        this.frame = nFrame;
        this.toggleButton = nToggleButton;
        this.firstField = nFirstField;
        this.secondField = nSecondField;
        this.thirdField = nThirdField;
    }

    /**
     * Toggles document's end date in response to checkbox activity.
     *
     * @param itemEvent the state change event to be checked
     */
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The state is read from endDateCheck rather than from itemEvent, so the outcome always
        // follows the checkbox's current selection.
        if (!frame.frame.rightSignDateCheck.isSelected()) {
            frame.frame.document.setShowRightSignDate(false);
            // Unticking locks the picker button, blanks the three fields and resets the stored
            // date to Timestamp(0), so a later re-tick starts with no date.
            toggleButton.setEnabled(false);
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
            frame.frame.document.setRightSignDate(new Timestamp(0));
        } else {
            // Re-ticking only unlocks the picker button; the date stays at Timestamp(0) until one
            // is picked.
            frame.frame.document.setShowRightSignDate(true);
            toggleButton.setEnabled(true);
        }
    }
}
