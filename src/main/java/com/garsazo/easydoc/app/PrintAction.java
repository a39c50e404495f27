package com.garsazo.easydoc.app;

/**
 * Shows a category dialog.
 */
final class PrintAction implements Runnable {
    /** The main UI frame. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param appFrame the main UI frame as the parent reference.
     */
    PrintAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }
    
    /**
     * Every run builds a fresh CategoryDialog3, parented to the main frame, with false as its
     * third argument.
     */
    @Override
    public final void run() {
        CategoryDialog3 categoryDialog3 = new CategoryDialog3(
                mainFrame.frame, mainFrame.frame.messages, false);
        categoryDialog3.display();
    }
}
