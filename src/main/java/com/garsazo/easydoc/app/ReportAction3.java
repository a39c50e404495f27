package com.garsazo.easydoc.app;

/**
 * Shows the stamp dialog.
 */
final class ReportAction3 implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param parent main UI frame.
     */
    ReportAction3(final ActionHandler2 parent) {
        mainFrame = parent;
    }
    
    /**
     * Every run builds a fresh stamp dialog, parented to the main frame and its message texts.
     */
    @Override
    public final void run() {
        StampDialog quickReportDialog = new StampDialog(
                mainFrame.frame, mainFrame.frame.messages);
        quickReportDialog.showDialog();
    }
}
