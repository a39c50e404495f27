/*
 * Reads the text field and both combos at the moment of the action, then passes the text and the
 * two selected ids to AppSettings.showItemList.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Enter in the item search field, or the search button beside it: shows the item list again,
 * filtered by the typed text, the selected item category and the selected supplier.
 */
final class SearchButtonListener implements ActionListener {
    private AppSettings frame;
    private final JTextField filterField;
    private final SizedComboBox categoryBox;
    private final SizedComboBox supplierBox;

    SearchButtonListener(AppSettings frame, JTextField filterField, SizedComboBox categoryBox, SizedComboBox supplierBox) {
        this.frame = frame;
        this.filterField = filterField;
        this.categoryBox = categoryBox;
        this.supplierBox = supplierBox;
    }

    /**
     * Both combos must have a selection, a LookupEntry and a Supplier, since each selected item is
     * cast and asked for its id without a null check.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Trimmed so that stray spaces around the search text do not change the filter.
        frame.showItemList(filterField.getText().trim(),
            ((LookupEntry) categoryBox.getSelectedItem()).getId(),
            ((Supplier) supplierBox.getSelectedItem()).getId());
    }
}
