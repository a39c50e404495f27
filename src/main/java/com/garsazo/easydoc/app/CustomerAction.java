package com.garsazo.easydoc.app;

/**
 * Shows the address label dialog.
 */
final class CustomerAction implements Runnable {
    /** It bridges main UI frame and action source. */
    private ActionHandler2 mainFrame;
    
    /**
     * @param appFrame it bridges main UI frame and action source.
     */
    CustomerAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }
    
    /**
     * Every run builds a fresh address label dialog, parented to the main frame and using its
     * texts.
     */
    @Override
    public final void run() {
        AddressLabelDialog customer = new AddressLabelDialog(
                mainFrame.frame, mainFrame.frame.messages);
        customer.showDialog();
    }
}
