package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Listener for the Escape key fired by the VersionDialog.
 * Pressing Escape will also close the VersionDialog window.
 */

final class CloseVersionDialogAction extends AbstractAction {

//=============================================================================
/* =============================== Attributes ============================== */

    private VersionDialog dialog;


//=============================================================================
/* =============================== Constructor ============================= */

    CloseVersionDialogAction(VersionDialog dialog) {
        this.dialog = dialog;
    }
    
//=============================================================================
/* ================================ Methods ================================ */

    public final void actionPerformed(final ActionEvent e) {
        // Bound to the Escape key through the root pane action map. Disposing also ends the modal
        // wait in buildUi.
        dialog.dispose();
    }
}
