package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAction implements ActionListener {
    private SaveVersionDialog dialog;

    SaveAction(SaveVersionDialog savedialog) {
        this.dialog = savedialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // saved becomes true after the attempt, whether or not a version was written.
        this.dialog.saveVersion();
        this.dialog.dispose();
        this.dialog.saved = true;
    }
}
