/*
 * Keeps an item edit dialog's supplierId in step with its supplier combo box. It reads the id from
 * the combo box's current selection rather than from the event, so it needs every entry in the
 * combo box to be a Supplier.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Fires on both deselect and select. Each call copies the current selection's id, so the dialog's supplier id
 * ends on the newly chosen item.
 */
final class ItemSelectionListener implements ItemListener {
    private ItemEditDialog dialog;
    private final SizedComboBox supplierCombo;

    ItemSelectionListener(ItemEditDialog dialog, SizedComboBox supplierCombo) {
        this.dialog = dialog;
        this.supplierCombo = supplierCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.dialog.supplierId = ((Supplier) this.supplierCombo.getSelectedItem()).getId();
    }
}
