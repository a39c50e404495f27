package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the {@link LogViewerDialog} "Select All" action button.
 *
 */
final class SelectAllListener implements ActionListener {

    /** instance variables */
    private LogViewerDialog owner;


    /**
     * Main constructor.
     * @param owner LogViewerDialog parent dialog window
     */
    SelectAllListener(LogViewerDialog owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Focus is taken first. A text area shows its selection only while it has focus.
        this.owner.textArea.grabFocus();
        this.owner.textArea.selectAll();
    }

}
