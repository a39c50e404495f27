/*
 * Switches the base notes section with its checkbox. Unticking empties the notes area, greys it
 * out, makes it read-only, disables both buttons and hides the notes in the document. Ticking
 * reverses each of these but leaves the area empty.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class ItemStateToggleListener implements ItemListener {

    private PackingListBuilder owner;
    private final JButton firstButton;
    private final JButton secondButton;

    ItemStateToggleListener(PackingListBuilder owner,
                            JButton firstButton,
                            JButton secondButton) {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // DocumentFrame.licenseShown stays raised for the whole handler, and NestedCheckListener
        // returns early while it is set, so that listener skips any events these changes cause.
        // The finally block lowers the flag even if a step throws; otherwise later edits would be
        // ignored for good.
        DocumentFrame.licenseShown = true;
        try {
            if (!owner.frame.notesCheckBox.isSelected()) {
                owner.frame.baseNotesArea.setText("");
                owner.frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
                owner.frame.baseNotesArea.setEditable(false);
                firstButton.setEnabled(false);
                secondButton.setEnabled(false);
                owner.frame.document.setShowBaseNotesFlag(false);
            } else {
                owner.frame.document.setShowBaseNotesFlag(true);
                owner.frame.baseNotesArea.setBackground(Colors.ENABLED_BACKGROUND);
                owner.frame.baseNotesArea.setEditable(true);
                firstButton.setEnabled(true);
                secondButton.setEnabled(true);
            }
        } finally { DocumentFrame.licenseShown = false; }
    }
}
