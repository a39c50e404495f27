package com.garsazo.easydoc.app;

/**
 * Shows the font install dialog.
 */
final class ProductAction implements Runnable {
    /** The main UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame the main UI frame as the parent reference.
     */
    ProductAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Every run builds a fresh font install dialog, parented to the main frame and its texts.
     */
    @Override
    public final void run() {
        FontInstallDialog dialog = new FontInstallDialog(
                mainFrame.frame, mainFrame.frame.messages);
        dialog.showDialog();
    }
}
