/*
 * Re-runs the supplier search from a button press. It reads the filter field and the category
 * combo at click time and hands the text and the category's id to showSuppliers.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Search button of the supplier list: shows the supplier list again, filtered by the typed text
 * and the selected supplier category.
 */
final class SupplierSearchButtonAction implements ActionListener {
    private AppSettings frame;
    private final JTextField filterField;
    private final SizedComboBox groupSelectBox;

    SupplierSearchButtonAction(AppSettings frame, JTextField filterField, SizedComboBox groupSelectBox) {
        this.frame = frame;
        this.filterField = filterField;
        this.groupSelectBox = groupSelectBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Trimmed so that stray spaces around the search text do not change the filter.
        frame.showSuppliers(filterField.getText().trim(),
            ((SupplierCategory) groupSelectBox.getSelectedItem()).getId());
    }
}
