package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener.
 * 
 */
final class ConfirmCloseListener implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame Reference to the parent frame.
     */
    ConfirmCloseListener(final AdvancedSearchFrame frame) {
        this.owner = frame;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // close() runs before dispose(), so close still acts on a frame that has not been
        // disposed.
        owner.close();
        owner.dispose();
    }

    /**
     * Reference to the parent frame.
     */
    private AdvancedSearchFrame owner;
}
