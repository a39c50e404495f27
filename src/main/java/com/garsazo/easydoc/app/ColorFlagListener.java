/*
 * Mirrors a check box into the dialog's includeNotes flag and enables the paired combo box only
 * while the box is checked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class ColorFlagListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final JCheckBox checkBox;
    private final SizedComboBox comboBox;
    
    ColorFlagListener(final LoadDocumentDialog owner, final JCheckBox checkBox, final SizedComboBox comboBox) {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
        this.comboBox = comboBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        // The value comes from isSelected rather than from the event, so the flag and the combo
        // box match what the box shows; ConfirmButtonListener later copies includeNotes to the
        // frame's encryptEnabled.
        this.owner.includeNotes = this.checkBox.isSelected();
        if (this.checkBox.isSelected()) {
            this.comboBox.setEnabled(true);
        }
        else {
            this.comboBox.setEnabled(false);
        }
    }
}
