/*
 * Gives the Escape key the same effect as the cancel button. The LoadFileDialog constructor binds
 * it under "escape", and it clears confirmed and disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The escape key close action listener for load file dialog.
 *
 */
final class LoadDialogEscapeAction extends AbstractAction {
    /** The load dialog parent. */
    private LoadFileDialog dialog;

    /**
     * Constructor.
     * @param dialog The dialog
     */
    LoadDialogEscapeAction(LoadFileDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Dispose the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
