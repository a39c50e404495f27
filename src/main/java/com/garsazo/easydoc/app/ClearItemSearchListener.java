/*
 * Empties the item list dialog's search text in both the text field and the owner's stored copy.
 * It puts both filter combos on their first entry and sets the stored category and supplier ids to
 * -1. It then calls reload last, so the reload sees every reset value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Puts every filter back to its default state and reloads, so the list shows all items again.
 */
final class ClearItemSearchListener implements ActionListener {

    private ItemListDialog owner;
    private final SizedComboBox categoryBox;
    private final SizedComboBox supplierBox;

    ClearItemSearchListener(ItemListDialog owner, SizedComboBox categoryBox, SizedComboBox supplierBox) {
        this.owner = owner;
        this.categoryBox = categoryBox;
        this.supplierBox = supplierBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.searchField.setText("");
        owner.searchText = "";
        // Index 0 is taken as the default entry of each box; the stored ids are set to -1
        // separately below, which reload reads.
        categoryBox.setSelectedIndex(0);
        supplierBox.setSelectedIndex(0);
        owner.categoryId = -1;
        owner.supplierId = -1;

        owner.reload();
    }
}
