/*
 * Keeps the panel's selection state in step with its category list. For a supplier panel (one with
 * a CategoryDialog3) it rebuilds dialog.selectedCategories from the list selection. For every
 * panel it stores the list's selected index for the other listeners to read.
 */
package com.garsazo.easydoc.app;

import java.util.List;

import com.garsazo.easydoc.report.SupplierCategory;

/**
 * Copies the list selection into the dialog's selectedCategories, in list order, and keeps the
 * lowest selected row (or -1) as the panel's selectedIndex.
 */
final class SupplierCategorySelectionListener implements javax.swing.event.ListSelectionListener {
    private CategoryPanel panel;

    SupplierCategorySelectionListener(CategoryPanel panel) {
        this.panel = panel;
    }

    public final void valueChanged(javax.swing.event.ListSelectionEvent event) {
        // getSelectedValuesList returns the selected entries in ascending index order, so the
        // array keeps list order.
        List selected = panel.categoryList.getSelectedValuesList();
        // Item categories (no CategoryDialog3) keep no selection array; their listeners read the list.
        if (panel.dialog != null) {
            // A new array on every event, sized to the selection, so clearing the selection leaves
            // an empty array rather than null.
            panel.dialog.selectedCategories = new SupplierCategory[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                // The cast needs every entry of a supplier panel's list to be a SupplierCategory.
                panel.dialog.selectedCategories[i] = (SupplierCategory) selected.get(i);
            }
        }
        // getSelectedIndex is the lowest selected row, or -1 with nothing selected; for rows 2 and
        // 5 it is 2.
        panel.selectedIndex = panel.categoryList.getSelectedIndex();
    }
}
