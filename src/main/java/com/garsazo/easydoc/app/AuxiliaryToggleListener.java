/*
 * Enables or disables the notes area and its two buttons from the notes checkbox, and mirrors the
 * choice into the invoice's show-notes flag. While it runs, the static DocumentFrame.licenseShown
 * flag is held true, which makes NestedTextChangeListener return at once. The finally block resets
 * the flag even if a call throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class AuxiliaryToggleListener implements ItemListener {
    private MainFrame owner;
    private final JButton firstButton;
    private final JButton secondButton;
    
    AuxiliaryToggleListener(MainFrame owner, JButton firstButton, JButton secondButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // keeps the field listeners from writing back while the field is changed here
        DocumentFrame.licenseShown = true;
        try {
            if(!owner.frame.palNotesCheck.isSelected()) {
                // Unchecking empties the area, greys it and makes it read-only; the invoice's
                // stored notes text is not written here.
                owner.frame.palNotesArea.setText("");
                owner.frame.palNotesArea.setBackground(Colors.DISABLED);
                owner.frame.palNotesArea.setEditable(false);
                firstButton.setEnabled(false);
                secondButton.setEnabled(false);
                owner.frame.invoice.setShowPalNotes(false);
            } else {
                // Checking shows the notes and makes the area editable again, but the text cleared
                // on uncheck does not come back.
                owner.frame.invoice.setShowPalNotes(true);
                owner.frame.palNotesArea.setBackground(Colors.EDITABLE);
                owner.frame.palNotesArea.setEditable(true);
                firstButton.setEnabled(true);
                secondButton.setEnabled(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
