package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Event listener.
 * 
 */
final class InvokeAction extends AbstractAction {
    /**
     * Constructor.
     * 
     * @param frame Reference to the frame.
     */
    InvokeAction(final LookAndFeelFrame frame) {
        this.owner = frame;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // This forwards to the frame's closeDialog, so every trigger bound to this action shares
        // one close path.
        owner.closeDialog();
    }

    /**
     * Reference to the parent frame.
     */
    private LookAndFeelFrame owner;
}
