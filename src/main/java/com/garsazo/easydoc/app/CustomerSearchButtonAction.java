/*
 * Reads the search field and the Category selected in the group combo, then calls showCustomers
 * with the trimmed text and that category's id. CustomerSearchFieldAction makes the identical call
 * when Enter is pressed, so both routes give the same list. The combo must hold only Category
 * items, because the selected item is cast before getId is called.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Search button of the customer list: shows the customer list again, filtered by the typed text
 * and the selected customer category.
 */
final class CustomerSearchButtonAction implements ActionListener {
    private AppSettings frame;
    private final JTextField filterField;
    private final SizedComboBox groupSelectBox;

    CustomerSearchButtonAction(AppSettings frame, JTextField filterField, SizedComboBox groupSelectBox) {
        this.frame = frame;
        this.filterField = filterField;
        this.groupSelectBox = groupSelectBox;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Trimmed so that stray spaces around the search text do not change the filter.
        frame.showCustomers(filterField.getText().trim(),
            ((Category) groupSelectBox.getSelectedItem()).getId());
    }
}
