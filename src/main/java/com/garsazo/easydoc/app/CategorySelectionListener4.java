/*
 * Copies the JList's current selection into the dialog's selectedCategories array in list order
 * and records the lowest selected index on the panel. An empty selection yields an empty array and
 * index -1.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Category;

final class CategorySelectionListener4 implements javax.swing.event.ListSelectionListener {

    private CategoryListPanel panel;

    CategorySelectionListener4(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void valueChanged(javax.swing.event.ListSelectionEvent event) {
        panel.dialog.selectedCategories = new Category[panel.categoryList.getSelectedValuesList().toArray().length];
        for (int i = 0; i < panel.categoryList.getSelectedValuesList().toArray().length; i++) {
            panel.dialog.selectedCategories[i] = (Category) panel.categoryList.getSelectedValuesList().toArray()[i];
        }
        this.panel.selectedIndex = this.panel.categoryList.getSelectedIndex();
    }
}
