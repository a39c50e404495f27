package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <code>ActionListener</code> that resets document's first sign.
 *
 */
final class SignAddListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Sign image field representation.
     */
    private final JButton signButton;

    /**
     * Creates an <code>ActionListener</code> that resets document's first
     * sign.
     *
     * @param nFrame the main application window [parent]
     * @param nSignButton sign image field representation
     */
    SignAddListener(DeliveryNoteFrameBuilder nFrame, final JButton
                nSignButton) {
        this.frame = nFrame;
        this.signButton = nSignButton;
    }

    /**
     * Sets document's first sign to "NULL" and turns the sign button back
     * into an "add sign" button.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // The reset value is the literal string "NULL", not a null reference.
        frame.frame.document.setLeftSignValue("NULL");
        // Dropping the icon and restoring the localized addSign text and tooltip makes the button
        // show text instead of the sign image.
        signButton.setIcon(null);
        signButton.setText(frame.frame.messages.translate(
            "preferencesFrame.addSign"));
        signButton.setToolTipText(frame.frame.messages.translate(
            "preferencesFrame.addSign"));
    }
}
