package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * <code>ItemListener</code> that toggles document's start option
 * in response to checkbox activity.
 *
 */
final class ExtraOptionsToggleListener implements ItemListener {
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
     * Creates an <code>ItemListener</code> that toggles document's start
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
    ExtraOptionsToggleListener(DeliveryNoteFrameBuilder nFrame,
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
     * Toggles document's start option in response to checkbox activity.
     *
     * @param itemEvent the item state change event to check
     */
    @Override
    public final void itemStateChanged(ItemEvent itemEvent) {
        // The state is read from startOptionCheck rather than from itemEvent, so the outcome
        // always follows the checkbox's current selection.
        if (!frame.frame.leftSignBoxCheck.isSelected()) {
            frame.frame.document.setShowLeftSignBoxFlag(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            thirdButton.setEnabled(false);
            fourthButton.setEnabled(false);
            // The fifth button is only ever disabled here; turning the option back on leaves it as
            // it is.
            fifthButton.setEnabled(false);
            // Turning the option off also unticks and locks the start date checkbox;
            // setSelected(false) can fire that checkbox's item events before it is disabled.
            frame.frame.leftSignDateCheck.setSelected(false);
            frame.frame.leftSignDateCheck.setEnabled(false);
            // The document's start date is disabled and reset to Timestamp(0) here directly, and
            // the three fields are blanked to match.
            frame.frame.document.setShowLeftSignDate(false);
            frame.frame.document.setLeftSignDate(new Timestamp(0));
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
        } else {
            // Turning the option on only unlocks the start date checkbox; its selection, the
            // stored date and the fields stay as they were.
            frame.frame.document.setShowLeftSignBoxFlag(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            thirdButton.setEnabled(true);
            fourthButton.setEnabled(true);
            frame.frame.leftSignDateCheck.setEnabled(true);
        }
    }
}
