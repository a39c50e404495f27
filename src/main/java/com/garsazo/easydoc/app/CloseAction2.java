package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close action listener.
 * 
 */
final class CloseAction2 extends AbstractAction {
    /**
     * Constructor.
     * 
     * @param dialog Reference to the dialog.
     */
    CloseAction2(final AboutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // This only disposes the About dialog; there is no result state to reset.
        dialog.dispose();
    }

    /**
     * Dialog.
     */
    private AboutDialog dialog;
}
