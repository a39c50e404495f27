/*
 * A Runnable that opens a new CategoryDialog over the main frame each time it runs, using the
 * frame's messages for its texts. No dialog is kept between runs, so nothing from an earlier
 * opening carries over.
 */
package com.garsazo.easydoc.app;

/**
 * Shows a category dialog.
 */
final class ShowCategoryDialogTask implements Runnable {
    /** Main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param appFrame main UI frame.
     */
    ShowCategoryDialogTask(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }
    
    /**
     * Every run builds a fresh category dialog, parented to the main frame and its message texts.
     */
    @Override
    public final void run() {
        CategoryDialog categoryDialog = new CategoryDialog(
                mainFrame.frame, mainFrame.frame.messages);
        categoryDialog.buildAndShow();
    }
}
