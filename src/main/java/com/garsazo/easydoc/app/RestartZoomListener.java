/*
 * Button handler that stores the preferences, closes the dialog and then shows a one-button
 * message whose title, text and button label all come from the dialog's translations.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the PreferencesDialog settings and displays
 * the zoom restart message
 */

final class RestartZoomListener implements ActionListener {

//=============================================================================
/* =============================== Attributes ============================== */

    private PreferencesDialog2 dialog;


//=============================================================================
/* =============================== Constructor ============================= */

    RestartZoomListener(PreferencesDialog2 dialog) {
        this.dialog = dialog;
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void actionPerformed(ActionEvent e) {
        // Settings are saved before dispose, so the message appears only after the values are
        // stored and the dialog has closed.
        dialog.saveSettings();
        dialog.dispose();
        //Display a restart message
        String[] buttons = new String[1];
        buttons[0] = dialog.translations.translate("zoomFrame.restart");

        // Title and message text both use the zoomFrame.zoom key, and the single button uses
        // zoomFrame.restart. The message is placed over the dialog's owner because the dialog
        // itself is already disposed.
        com.garsazo.easydoc.util.ConfigStore.showMessage(
                dialog.owner, dialog.translations.translate("zoomFrame.zoom"),
                dialog.translations.translate("zoomFrame.zoom"), buttons, null);
    }
    
}
