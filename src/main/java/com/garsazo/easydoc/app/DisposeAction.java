/*
 * Swing action bound to Escape in ColumnOrderDialog that only disposes the dialog, without the
 * settings reload the close button performs.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAction
extends AbstractAction {

    private ColumnOrderDialog dialog;

    DisposeAction(ColumnOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
