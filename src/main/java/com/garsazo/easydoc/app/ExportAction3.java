package com.garsazo.easydoc.app;

/**
 * Shows the application frame.
 */
final class ExportAction3 implements Runnable {
    /** The main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param appFrame the main UI frame reference.
     */
    ExportAction3(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }
    
    /**
     * Every run builds a fresh application frame dialog, parented to the main frame and its texts.
     */
    @Override
    public final void run() {
        AppFrame appFrame = new AppFrame(
                mainFrame.frame, mainFrame.frame.messages);
        appFrame.showDialog();
    }
}
