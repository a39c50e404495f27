package com.garsazo.easydoc.app;

/**
 * Show program information.
 */
final class AboutAction implements Runnable {
    /** The connection reference to the main UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame main UI frame reference.
     */
    AboutAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Every run builds a fresh about dialog, parented to the main frame and its message texts.
     */
    @Override
    public final void run() {
        AboutDialog dialog = new AboutDialog(
                mainFrame.frame, mainFrame.frame.messages);
        dialog.setVisible(true);
    }
}
