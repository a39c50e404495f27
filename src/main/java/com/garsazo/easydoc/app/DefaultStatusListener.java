/*
 * An item listener on a SizedComboBox of LoadDocumentDialog: each newly selected item is cast to
 * Status and written into the dialog's defaultStatus field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Records the chosen status when an item becomes selected.
 */
final class DefaultStatusListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final SizedComboBox comboBox;
    
    DefaultStatusListener(final LoadDocumentDialog owner, final SizedComboBox comboBox) {
        super();
        this.owner = owner;
        this.comboBox = comboBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        // The matching DESELECTED event is ignored.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            // The combo must hold only Status items, or this cast throws ClassCastException.
            this.owner.defaultStatus = (Status)this.comboBox.getSelectedItem();
        }
    }
}
