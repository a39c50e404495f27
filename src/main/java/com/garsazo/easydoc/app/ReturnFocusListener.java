package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener.
 * 
 */
final class ReturnFocusListener implements ActionListener {
    /**
     * Constructor.
     * 
     * @param frame Reference to the frame.
     */
    ReturnFocusListener(final LookAndFeelFrame frame) {
        this.owner = frame;
    }

    /**
     * Callback method when action is being executed.
     * 
     * @param event Triggering action event.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Settings are saved before dispose, while the frame's fields still hold the chosen
        // values.
        owner.saveSettings();
        // After disposing, the parent frame, which must be an AppSettings, is re-enabled and given
        // focus. Any other parent type throws ClassCastException.
        owner.dispose();
        ((AppSettings)owner.parentFrame).setEnabled(true);
        ((AppSettings)owner.parentFrame).requestFocus();
    }

    /**
     * Reference to the parent frame.
     */
    private LookAndFeelFrame owner;
}
