/*
 * Copies the id of the supplier category chosen in the combo box into the dialog's categoryId,
 * which save() later writes to the supplier; every combo item must be a SupplierCategory.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.SizedComboBox;

final class CategoryChangeListener implements ItemListener {
    private SupplierEditDialog dialog;
    private final SizedComboBox categoryCombo;

    CategoryChangeListener(SupplierEditDialog dialog, SizedComboBox categoryCombo) {
        this.dialog = dialog;
        this.categoryCombo = categoryCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Fires for both the deselect and the select event, and each time reads the current
        // selection, so the value left is the newly chosen category.
        this.dialog.categoryId = ((SupplierCategory) this.categoryCombo.getSelectedItem()).getId();
    }
}
