package com.garsazo.easydoc.app;

/**
 * Shows the category list dialog.
 */
final class SettingsAction implements Runnable {
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame the main UI frame as the parent reference.
     */
    SettingsAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Every run builds a fresh category list dialog, with false passed as its third argument.
     */
    @Override
    public final void run() {
        CategoryListDialog categoryListDialog = new CategoryListDialog(
                mainFrame.frame, mainFrame.frame.messages, false);
        categoryListDialog.buildAndShow();
    }
}
