/*
 * Runs a supplier search by starting from the full supplier list, taking the trimmed search text
 * and the chosen category, and rebuilding the table pane, whose builder applies both filters.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.SizedComboBox;

final class SearchListener2 implements ActionListener {
    private SupplierDialog dialog;
    private final SizedComboBox selector;

    SearchListener2(SupplierDialog dialog, SizedComboBox selector) {
        this.dialog = dialog;
        this.selector = selector;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Reloading first matters because the table builder narrows supplierList in place; without
        // it a new search would filter only the previous results.
        this.dialog.supplierList = Supplier.loadAll();
        this.dialog.searchText = this.dialog.searchField.getText().trim();
        // The combo box holds SupplierCategory items, the first being the "all" entry with id -1,
        // which turns category filtering off.
        this.dialog.categoryId = ((SupplierCategory)this.selector.getSelectedItem()).getId();
        this.dialog.getContentPane().remove(this.dialog.scrollPane);
        this.dialog.scrollPane = this.dialog.createTablePane();
        this.dialog.getContentPane().add((Component)this.dialog.scrollPane, "Center");
        this.dialog.validate();
        this.dialog.repaint();
    }
}
