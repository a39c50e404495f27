package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>ActionListener</code> that opens the note storage dialog.
 *
 */
final class DialogOpenListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Creates an <code>ActionListener</code> that opens the note storage
     * dialog.
     *
     * @param nFrame the main application window [parent]
     */
    DialogOpenListener(DeliveryNoteFrameBuilder nFrame) {
        this.frame = nFrame;
    }

    /**
     * Opens the note storage dialog.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // A fresh dialog is built on each action, owned by the main window and using its message
        // bundle, so nothing is kept between openings.
        NoteStorageDialog dialog = new NoteStorageDialog(frame.frame,
                frame.frame.messages, true);
        dialog.showNoteList();
    }
}
