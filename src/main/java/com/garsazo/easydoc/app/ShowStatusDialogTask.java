/*
 * A Runnable that opens a new StatusDialog over the main frame each time it runs, with the frame's
 * messages. The dialog is a local, so nothing from an earlier run is reused.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the status dialog.
 */
final class ShowStatusDialogTask implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param parent main UI frame.
     */
    ShowStatusDialogTask(final ActionHandler2 parent) {
        mainFrame = parent;
    }
    
    /**
     * Every run builds a fresh status dialog, parented to the main frame and its message texts.
     */
    @Override
    public final void run() {
        StatusDialog generateRecurringDialog = new StatusDialog(
                mainFrame.frame, mainFrame.frame.messages);
        generateRecurringDialog.showStatusDialog();
    }
}
