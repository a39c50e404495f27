/*
 * A Runnable that opens a new NoteStorageDialog over the main frame each time it runs, with the
 * frame's messages. It keeps no dialog between runs, so every opening starts from a fresh list.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the note storage dialog.
 */
final class ShowNoteStorageTask implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param parent main UI frame.
     */
    ShowNoteStorageTask(final ActionHandler2 parent) {
        mainFrame = parent;
    }

    /**
     * Every run builds a fresh note storage dialog, parented to the main frame and its message
     * texts.
     */
    @Override
    public final void run() {
        NoteStorageDialog dialog = new NoteStorageDialog(
                mainFrame.frame, mainFrame.frame.messages);
        dialog.showNoteList();
    }
}
