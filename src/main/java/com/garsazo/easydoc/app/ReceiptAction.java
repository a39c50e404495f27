package com.garsazo.easydoc.app;

/**
 * Shows the error dialog.
 */
final class ReceiptAction implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param parent main UI frame.
     */
    ReceiptAction(final ActionHandler2 parent) {
        mainFrame = parent;
    }
    
    /**
     * Every run builds a fresh error dialog, parented to the main frame and its texts.
     */
    @Override
    public final void run() {
        ExternalViewerDialog errorDialog = new ExternalViewerDialog(
                mainFrame.frame, mainFrame.frame.messages);
        errorDialog.showDialog();
    }
}
