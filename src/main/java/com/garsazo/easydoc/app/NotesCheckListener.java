/*
 * Switches the base-notes area with the notes check box. Unchecking empties the text, greys the
 * background, makes the area read-only and turns base notes off in the invoice. Checking turns
 * base notes back on and makes the area editable.
 */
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
            if (!form.frame.notesCheckBox.isSelected()) {
                form.frame.baseNotesArea.setText("");
                form.frame.baseNotesArea.setBackground(Colors.disabledBackground);
                form.frame.baseNotesArea.setEditable(false);
                form.frame.invoice.setShowBaseNotes(false, false);
            } else {
                // Checking sets no text, so the area stays empty after an earlier uncheck.
                form.frame.invoice.setShowBaseNotes(true, false);
                form.frame.baseNotesArea.setBackground(Colors.enabledBackground);
                form.frame.baseNotesArea.setEditable(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
