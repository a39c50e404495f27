/*
 * Keeps an item edit dialog's categoryId in step with its category combo box. It reads the id from
 * the combo box's current selection rather than from the event, so it needs every entry in the
 * combo box to be a LookupEntry.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Fires on both deselect and select. Each call copies the current selection's id, so the dialog's category id
 * ends on the newly chosen item.
 */
final class ItemTypeListener implements ItemListener {
    private ItemEditDialog dialog;
    private final SizedComboBox categoryCombo;

    ItemTypeListener(ItemEditDialog dialog, SizedComboBox categoryCombo) {
        this.dialog = dialog;
        this.categoryCombo = categoryCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.dialog.categoryId = ((LookupEntry) this.categoryCombo.getSelectedItem()).getId();
    }
}
