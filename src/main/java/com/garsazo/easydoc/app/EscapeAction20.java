package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action associated with the pushing of the escape button.
 */
final class EscapeAction20 extends AbstractAction {
    /**
     * Escape disposes the dialog without calling save, so ticked boxes are discarded and the
     * stored column spec stays as it was.
     */
    private CustomerColumnsDialog dialog;

    /**
     * Creates a new EscapeAction20 object.
     *
     * @param dialog the columns dialog
     */
    EscapeAction20(CustomerColumnsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Closes the dialog on pressing of the escape button.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Just throw the dialog away
        dialog.dispose();
    }
}
