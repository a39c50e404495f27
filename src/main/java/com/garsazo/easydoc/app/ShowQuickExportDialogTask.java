/*
 * A Runnable that builds a new QuickExportDialog over the main frame each time it runs, with the
 * frame's messages. No dialog outlives a run, so every export opens with newly built controls.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the quick export dialog.
 */
final class ShowQuickExportDialogTask implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param parent main UI frame.
     */
    ShowQuickExportDialogTask(final ActionHandler2 parent) {
        mainFrame = parent;
    }
    
    /**
     * Every run builds a fresh quick export dialog, parented to the main frame and its texts.
     */
    @Override
    public final void run() {
        QuickExportDialog quickExportDialog = new QuickExportDialog(
                mainFrame.frame, mainFrame.frame.messages);
        quickExportDialog.buildUi();
    }
}
