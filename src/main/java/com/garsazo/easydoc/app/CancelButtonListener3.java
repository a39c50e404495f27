package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener.
 * 
 */
final class CancelButtonListener3 implements ActionListener {
    /**
     * Constructor.
     * 
     * @param dialog Reference to the parent dialog.
     */
    CancelButtonListener3(final TemplateDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The flag is cleared before dispose, so the caller resumes from the modal dialog and
        // reads isConfirmed() as false.
        owner.confirmed = false; //cancelled
        owner.dispose();
    }

    /**
     * Reference to the parent dialog.
     */
    private TemplateDialog owner;
}
