/*
 * Runnable that shows a newly built RecycleBinSettingsDialog over the ActionHandler2's frame,
 * using that frame's messages.
 */
package com.garsazo.easydoc.app;

/**
 * Opens the recycle bin settings (how many days deleted documents are kept) for the
 * "RECYCLE_SETUP" command.
 */
final class OpenSettingsTask2 implements Runnable {
    /**
     * The frame and its messages are taken from the holder each time run is called.
     */
    private ActionHandler2 holder;

    OpenSettingsTask2(ActionHandler2 holder) {
        this.holder = holder;
    }

    public final void run() {
        // A fresh dialog is built on every run.
        RecycleBinSettingsDialog dialog = new RecycleBinSettingsDialog(holder.frame, holder.frame.messages);
        dialog.showDialog();
    }
}
