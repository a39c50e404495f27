package com.garsazo.easydoc.app;

/**
 * Shows the customization dialog.
 */
final class OptionsAction implements Runnable {
    /** It bridges main UI frame and action source. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame it bridges main UI frame and action source.
     */
    OptionsAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Every run builds a fresh customization dialog, parented to the main frame and using its
     * texts.
     */
    @Override
    public final void run() {
        CustomizationDialog c9n = new CustomizationDialog(
                mainFrame.frame, mainFrame.frame.messages);
        c9n.setVisible(true);
    }
}
