/*
 * Plain ActionListener that disposes the preferences dialog passed to its constructor, for use on
 * a button or any other source of action events.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener closing the PreferencesDialog window.
 */

final class CloseDialogListener9 implements ActionListener {
    
//=============================================================================
/* =============================== Attributes ============================== */

    private PreferencesDialog2 dialog;

    
//=============================================================================
/* =============================== Constructor ============================= */

    CloseDialogListener9(PreferencesDialog2 dialog) {
        // Holds the one dialog this listener closes; it is never replaced after construction.
        this.dialog = dialog;
    }
    

//=============================================================================
/* ================================ Methods ================================ */

    public final void actionPerformed(ActionEvent e) {
        // The event's contents are ignored, so any action event closes the dialog, and no settings
        // are written before disposing it.
        dialog.dispose();
    }
    
}
