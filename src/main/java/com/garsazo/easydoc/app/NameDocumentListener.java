/*
 * Keeps the layout's name in step with the name field as the user types. Every document change
 * pushes the trimmed text into the shared PageLayout, so no verifier or save step is needed for
 * it.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameDocumentListener implements DocumentListener {	
    private PaperSettingsDialog owner;

    NameDocumentListener(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Trimming means a name typed as "  A4  " is stored as "A4".
     */
    private void pushNameToSettings() {
        owner.settings.setName(owner.nameField.getText().trim());
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        pushNameToSettings();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        pushNameToSettings();
    }

    /**
     * Attribute changes are handled like edits, so the name is refreshed on all three kinds of
     * document event.
     */
    @Override
    public final void changedUpdate(final DocumentEvent e) {
        pushNameToSettings();
    }
}
