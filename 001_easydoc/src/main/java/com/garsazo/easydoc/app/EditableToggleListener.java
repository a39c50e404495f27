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
        // Raised so listeners that check this flag ignore the cleared field; finally lowers it
        // even on an exception.
        DocumentFrame.licenseShown = true;
        try {
            if (!this.parent.frame.nestedBox.isSelected()) {
                // Unticking wipes the text, makes the field read-only and disables both buttons;
                // re-ticking does not restore the old text.
                this.parent.frame.nestedField.setText("");
                this.parent.frame.nestedField.setBackground(Colors.DISABLED);
                this.parent.frame.nestedField.setEditable(false);
                this.editButton.setEnabled(false);
                this.browseButton.setEnabled(false);
                this.parent.frame.document.setNestedEnabled(false);
            } else {
                this.parent.frame.document.setNestedEnabled(true);
                this.parent.frame.nestedField.setBackground(Colors.ENABLED);
                this.parent.frame.nestedField.setEditable(true);
                this.editButton.setEnabled(true);
                this.browseButton.setEnabled(true);
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
