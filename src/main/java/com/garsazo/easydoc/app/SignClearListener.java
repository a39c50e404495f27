package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <code>ActionListener</code> that resets document's second sign.
 *
 */
final class SignClearListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Second sign image field representation.
     */
    private final JButton signButton;

    /**
     * Creates an <code>ActionListener</code> that resets document's second
     * sign.
     *
     * @param nFrame the main application window [parent]
     * @param nSignButton second sign image field representation
     */
    SignClearListener(DeliveryNoteFrameBuilder nFrame, final JButton
                nSignButton) {
        this.frame = nFrame;
        this.signButton = nSignButton;
    }

    /**
     * Sets document's second sign to "NULL" and turns the sign button back
     * into an "add sign" button.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // The reset value is the literal string "NULL", not a null reference.
        frame.frame.document.setRightSignValue("NULL");
        // Dropping the icon and restoring the localized addSign text and tooltip makes the button
        // show text instead of the second sign image.
        signButton.setIcon(null);
        signButton.setText(frame.frame.messages.translate(
            "preferencesFrame.addSign"));
        signButton.setToolTipText(frame.frame.messages.translate(
            "preferencesFrame.addSign"));
    }
}
