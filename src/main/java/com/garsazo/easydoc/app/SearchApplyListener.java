/*
 * Applies the search panel's filters. It reloads every customer, stores the trimmed text and the
 * selected category id on the dialog, swaps the old scroll pane for one from buildTable, and
 * relays out the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.SizedComboBox;

final class SearchApplyListener implements ActionListener
{
    private CustomerDialog dialog;
    private final SizedComboBox comboBox;
    
    SearchApplyListener(CustomerDialog dialog, SizedComboBox comboBox)
    {
        this.dialog = dialog;
        this.comboBox = comboBox;
    };
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Reloading first matters because buildTable replaces customers with its filtered result.
        // Without it, each search would narrow the previous result instead of the full list.
        dialog.customers = Customer.loadAll();
        dialog.searchText = dialog.searchField.getText().trim();
        dialog.categoryId = ((Category)comboBox.getSelectedItem()).getId();
        dialog.getContentPane().remove(dialog.tableScroll);
        dialog.tableScroll = dialog.buildTable(null);
        dialog.getContentPane().add(dialog.tableScroll, BorderLayout.CENTER);
        dialog.validate();
        dialog.repaint();
    }
}
