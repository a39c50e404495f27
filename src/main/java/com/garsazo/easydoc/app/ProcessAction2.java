package com.garsazo.easydoc.app;

/**
 * Shows the account list dialog.
 */
final class ProcessAction2 implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param parent main UI frame.
     */
    ProcessAction2(final ActionHandler2 parent) {
        mainFrame = parent;
    }
    
    /**
     * Every run builds a fresh account list dialog, parented to the main frame and its texts.
     */
    @Override
    public final void run() {
        ParentDialog accountListDialog = new ParentDialog(
                mainFrame.frame, mainFrame.frame.messages);
        accountListDialog.showAccountList();
    }
}
