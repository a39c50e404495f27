package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Event listener.
 * 
 */
final class EscapeKeyAction3 extends AbstractAction {
    /**
     * Constructor.
     * 
     * @param dialog Reference to the dialog.
     */
    EscapeKeyAction3(final TemplateDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Escape has the same effect as Cancel: the dialog closes unconfirmed, so the caller sees
        // isConfirmed() as false.
        owner.dispose();
        owner.confirmed = false; //cancelled
    }

    /**
     * Reference to the parent dialog.
     */
    private TemplateDialog owner;
}
