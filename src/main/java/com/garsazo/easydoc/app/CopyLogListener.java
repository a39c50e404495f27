package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the {@link LogViewerDialog} "Copy" action button.
 *
 */
final class CopyLogListener implements ActionListener {

    /** instance variables */
    private LogViewerDialog owner;


    /**
     * Main constructor.
     * @param owner LogViewerDialog parent dialog window
     */
    CopyLogListener(LogViewerDialog owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Copies only the current selection to the system clipboard. With nothing selected,
        // nothing is copied.
        this.owner.textArea.copy();
    }

}
