package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes and disposes the version dialog, which releases its window resources.
 */
final class CloseVersionDialogAction implements ActionListener {
    private VersionDialog mainFrame;

    CloseVersionDialogAction(VersionDialog versionDialog) {
        this.mainFrame = versionDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        this.mainFrame.dispose();
    }
}
