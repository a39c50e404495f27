/*
 * Swing action that disposes the preferences dialog given at construction; as an AbstractAction it
 * can be put in an action map for a key binding as well as attached to a button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action closing the PreferencesDialog
 */

final class CloseDialogAction7 extends AbstractAction {

//=============================================================================
/* =============================== Attributes ============================== */

    private PreferencesDialog2 dialog;


//=============================================================================
/* =============================== Constructor ============================= */

    CloseDialogAction7(PreferencesDialog2 dialog) {
        // The dialog is fixed for the life of the action and is the only window this action ever
        // closes.
        this.dialog = dialog;
    }


//=============================================================================
/* ================================ Methods ================================ */

    public final void actionPerformed(ActionEvent event) {
        // Nothing is saved here, so any edits still open in the dialog are dropped when it is
        // disposed.
        dialog.dispose();
    }
}
