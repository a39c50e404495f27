/*
 * When its radio button becomes selected, stores an empty string in the owner's settings under the
 * documentExts entry at this listener's index, clears the current layout and refreshes the
 * preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.report.DocumentRecord;

final class RadioSelectionListener implements ItemListener {
    private PaperDialog owner;
    private final JRadioButton radioButton;
    private final int index;

    RadioSelectionListener(PaperDialog owner, JRadioButton radioButton, int index) {
        this.owner = owner;
        this.radioButton = radioButton;
        this.index = index;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        // Item events also fire on deselection, and checking isSelected ignores those.
        if (this.radioButton.isSelected()) {
            this.owner.settings.putIgnoreCase(DocumentRecord.documentExts[this.index], "");
            this.owner.currentLayout = "";
            this.owner.refreshPreview();
        }
    }
}
