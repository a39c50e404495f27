package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NotesCheckListener implements ItemListener {
    private MainFrame form;

    NotesCheckListener(MainFrame form) {
        this.form = form;
    }

    public final void itemStateChanged(ItemEvent e) {
        // Set so that listeners checking DocumentFrame.licenseShown ignore events caused here;
        // finally clears it even on exception.
        DocumentFrame.licenseShown = true;
        try {
            if (!form.documentFrame.notesCheckBox.isSelected()) {
                // Unchecking discards the notes text; checking again does not restore it.
                form.documentFrame.notesField.setText("");
                form.documentFrame.notesField.setBackground(Colors.disabledBackground);
                form.documentFrame.notesField.setEditable(false);
                form.documentFrame.invoice.setNotesEnabled(false);
            } else {
                form.documentFrame.invoice.setNotesEnabled(true);
                form.documentFrame.notesField.setBackground(Colors.enabledBackground);
                form.documentFrame.notesField.setEditable(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
