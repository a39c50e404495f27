/*
 * Builds a StampDialog, then a StampEditDialog given both that dialog and the editor, and shows
 * the edit dialog. When it is confirmed, the entered text goes to the editor's addStamp; otherwise
 * nothing changes. The field named frame holds the builder, so the editor is frame.frame
 * throughout.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>ActionListener</code> that opens the stamp dialog and applies the
 * chosen stamp to the current window.
 *
 */
final class DeliveryNoteStampAddListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Creates an <code>ActionListener</code> that opens the stamp dialog.
     *
     * @param nFrame the main application window [parent]
     */
    DeliveryNoteStampAddListener(DeliveryNoteFrameBuilder nFrame) {
        this.frame = nFrame;
    }

    /**
     * Opens the stamp dialog and, if it is confirmed, applies the entered
     * stamp text.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // The stamp dialog is not shown here; it is only passed to the edit dialog.
        StampDialog dialog1 = new StampDialog(frame.frame, frame.frame.messages);
        // The StampDialog comes first and the editor second; both dialogs share the editor's
        // messages for their texts.
        StampEditDialog dialog2 = new StampEditDialog(dialog1, frame.frame,
                frame.frame.messages);
        dialog2.showDialog();
        // isConfirmed is read right after showDialog returns, so this relies on showDialog
        // returning only once the dialog is closed; otherwise nothing is applied.
        if (dialog2.isConfirmed()) {
            frame.frame.addStamp(dialog2.getStampText());
        }
    }
}
