package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the selected version's comments in a read-only dialog. Does nothing while no version is
 * selected.
 */
final class ViewVersionAction implements ActionListener {
    private VersionDialog mainFrame;

    ViewVersionAction(VersionDialog versionDialog) {
        this.mainFrame = versionDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        if (this.mainFrame.selectedVersion != null) {
            VersionViewDialog viewDialog = new VersionViewDialog(this.mainFrame.owner, this.mainFrame.messages, this.mainFrame.selectedVersion);
            viewDialog.display();
        }
    }
}
