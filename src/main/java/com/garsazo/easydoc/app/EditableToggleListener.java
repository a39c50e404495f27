/*
 * Enables or disables the base-notes area and its edit and browse buttons to match the notes
 * checkbox, and sets the document's base-notes flag to the same state. DocumentFrame.licenseShown
 * is held true for the whole change, and the finally block lowers it again even if a step throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class EditableToggleListener implements ItemListener {
    private OrderingFrameInitializer parent;
    private final JButton editButton;
    private final JButton browseButton;

    EditableToggleListener(OrderingFrameInitializer parent, JButton editButton, JButton browseButton) {
        this.parent = parent;
        this.editButton = editButton;
        this.browseButton = browseButton;
    }

    public final void itemStateChanged(ItemEvent e) {
        // While this flag is true, NestedTextValidator2 and PrimaryTextWatcher return at their
        // first check without writing to the document.
        DocumentFrame.licenseShown = true;
        try {
            if (!this.parent.frame.notesCheckBox.isSelected()) {
                // Only the displayed text is cleared here; the document's base-notes value is not
                // written by this listener.
                this.parent.frame.baseNotesArea.setText("");
                this.parent.frame.baseNotesArea.setBackground(Colors.DISABLED);
                this.parent.frame.baseNotesArea.setEditable(false);
                this.editButton.setEnabled(false);
                this.browseButton.setEnabled(false);
                this.parent.frame.document.setShowBaseNotesFlag(false);
            } else {
                this.parent.frame.document.setShowBaseNotesFlag(true);
                this.parent.frame.baseNotesArea.setBackground(Colors.ENABLED);
                this.parent.frame.baseNotesArea.setEditable(true);
                this.editButton.setEnabled(true);
                this.browseButton.setEnabled(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
