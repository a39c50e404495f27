package com.garsazo.easydoc.app;

/**
 * Shows the currency dialog.
 */
final class SearchAction2 implements Runnable {
    /** It bridges main UI frame and action source. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param appFrame it bridges main UI frame and action source.
     */
    SearchAction2(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }
    
    /**
     * Every run builds a fresh currency dialog, parented to the main frame and using its message
     * texts.
     */
    @Override
    public final void run() {
        CurrencyDialog currency = new CurrencyDialog(
                mainFrame.frame, mainFrame.frame.messages);
        currency.display();
    }
}
