/*
 * Stores the combo box's selected item, cast to String, as the dialog's sourcePath.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class LabelComboListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final SizedComboBox comboBox;
    
    LabelComboListener(final LoadDocumentDialog owner, final SizedComboBox comboBox) {
        super();
        this.owner = owner;
        this.comboBox = comboBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        // Only SELECTED events are acted on, so each change writes sourcePath once and does not
        // also write it on the DESELECTED event for the previous item.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            this.owner.sourcePath = (String)this.comboBox.getSelectedItem();
        }
    }
}
