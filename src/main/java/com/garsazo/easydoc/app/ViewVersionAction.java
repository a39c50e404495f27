/*
 * Opens a VersionViewDialog for the version selected in the version dialog, built with that
 * dialog's owner frame and messages; with no selection the click does nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewVersionAction implements ActionListener {
    private VersionDialog dialog;

    ViewVersionAction(VersionDialog versionDialog) {
        this.dialog = versionDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        if (this.dialog.selectedVersion != null) {
            VersionViewDialog viewDialog = new VersionViewDialog(this.dialog.owner, this.dialog.messages, this.dialog.selectedVersion);
            viewDialog.display();
        }
    }
}
