package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler. On empty input the dialog stays open so the term can be corrected.
 */
final class SaveListener13 implements ActionListener {
    private TermEditDialog dialog;

    SaveListener13(TermEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // save() sets the confirmation flag itself, false when the term is empty
        this.dialog.save();
    }
}
