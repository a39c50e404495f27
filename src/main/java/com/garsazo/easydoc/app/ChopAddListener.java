package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <code>ActionListener</code> that resets document's first chop.
 *
 */
final class ChopAddListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Chop image field representation.
     */
    private final JButton chopButton;

    /**
     * Creates an <code>ActionListener</code> that resets document's first
     * chop.
     *
     * @param nFrame the main application window [parent]
     * @param nChopButton chop image field representation
     */
    ChopAddListener(DeliveryNoteFrameBuilder nFrame, final JButton
                nChopButton) {
        this.frame = nFrame;
        this.chopButton = nChopButton;
    }

    /**
     * Sets document's first chop to "NULL" and turns the chop button back
     * into an "add chop" button.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // The reset value is the literal string "NULL", not a null reference.
        frame.frame.document.setLeftChopValue("NULL");
        // Dropping the icon and restoring the localized addChop text and tooltip makes the button
        // show text instead of the chop image.
        chopButton.setIcon(null);
        chopButton.setText(frame.frame.messages.translate(
            "preferencesFrame.addChop"));
        chopButton.setToolTipText(frame.frame.messages.translate(
            "preferencesFrame.addChop"));
    }
}
