package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * <code>ItemListener</code> that toggles document's end option
 * in response to checkbox activity.
 *
 */
final class SecondOptionsToggleListener implements ItemListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * First dependent button.
     */
    private final JButton firstButton;

    /**
     * Second dependent button.
     */
    private final JButton secondButton;

    /**
     * Third dependent button.
     */
    private final JButton thirdButton;

    /**
     * Fourth dependent button.
     */
    private final JButton fourthButton;

    /**
     * Fifth dependent button; only disabled by this listener.
     */
    private final JButton fifthButton;

    /**
     * First input field cleared when the option is turned off.
     */
    private final JTextField firstField;

    /**
     * Second input field cleared when the option is turned off.
     */
    private final JTextField secondField;

    /**
     * Third input field cleared when the option is turned off.
     */
    private final JTextField thirdField;

    /**
     * Creates an <code>ItemListener</code> that toggles document's end
     * option in response to checkbox activity.
     *
     * @param nFrame the main application window [parent]
     * @param nFirstButton first dependent button
     * @param nSecondButton second dependent button
     * @param nThirdButton third dependent button
     * @param nFourthButton fourth dependent button
     * @param nFifthButton fifth dependent button
     * @param nFirstField first input field
     * @param nSecondField second input field
     * @param nThirdField third input field
     */
    SecondOptionsToggleListener(DeliveryNoteFrameBuilder nFrame,
                JButton nFirstButton, JButton nSecondButton,
                JButton nThirdButton, JButton nFourthButton,
                JButton nFifthButton,
                JTextField nFirstField, JTextField nSecondField,
                JTextField nThirdField) {
        this.frame = nFrame;
        this.firstButton = nFirstButton;
        this.secondButton = nSecondButton;
        this.thirdButton = nThirdButton;
        this.fourthButton = nFourthButton;
        this.fifthButton = nFifthButton;
        this.firstField = nFirstField;
        this.secondField = nSecondField;
        this.thirdField = nThirdField;
    }

    /**
     * Toggles document's end option in response to checkbox activity.
     *
     * @param itemEvent the item state change event to check
     */
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The state is read from endOptionCheck rather than from itemEvent, so the outcome always
        // follows the checkbox's current selection.
        if (!frame.frame.rightSignBoxCheck.isSelected()) {
            frame.frame.document.setShowRightSignBoxFlag(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            // The fifth button is only ever disabled here; turning the option back on leaves it as
            // it is.
            fifthButton.setEnabled(false);
            // Turning the option off also unticks and locks the end date checkbox;
            // setSelected(false) can fire that checkbox's item events before it is disabled.
            frame.frame.rightSignDateCheck.setSelected(false);
            frame.frame.rightSignDateCheck.setEnabled(false);
            // The document's end date is disabled and reset to Timestamp(0) here directly, and the
            // three fields are blanked to match.
            frame.frame.document.setShowRightSignDate(false);
            frame.frame.document.setRightSignDate(new Timestamp(0));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            // Turning the option on only unlocks the end date checkbox; its selection, the stored
            // date and the fields stay as they were.
            frame.frame.document.setShowRightSignBoxFlag(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            frame.frame.rightSignDateCheck.setEnabled(true);
        }
    }
}
