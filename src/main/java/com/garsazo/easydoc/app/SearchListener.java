/*
 * Applies the list dialog's search inputs: it copies the trimmed search text and the ids of the
 * selected category and supplier into the owner, then reloads the list. The casts require each box
 * to hold LookupEntry or Supplier entries and to have a selection, or the id lookup fails.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.SizedComboBox;

final class SearchListener implements ActionListener {

    private ItemListDialog owner;
    private final SizedComboBox categoryBox;
    private final SizedComboBox supplierBox;

    SearchListener(ItemListDialog owner, SizedComboBox categoryBox, SizedComboBox supplierBox) {
        this.owner = owner;
        this.categoryBox = categoryBox;
        this.supplierBox = supplierBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.searchText = owner.searchField.getText().trim();
        owner.categoryId = ((LookupEntry) categoryBox.getSelectedItem()).getId();
        owner.supplierId = ((Supplier) supplierBox.getSelectedItem()).getId();

        // The reload happens after all three filter values are set.
        owner.reload();
    }
}
