/*
 * Escape-key action for TermDialog, bound in its constructor; it disposes the dialog, the same as
 * the Close button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction5 extends AbstractAction {

    private TermDialog dialog;

    EscapeCloseAction5(TermDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
