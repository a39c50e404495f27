package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.Customer;

/**
 * Event Handler class to handle click event of the Reset button.
 * Resets the search and the category filter and reloads the table.
 */
final class ResetListener implements ActionListener {
    private CustomerDialog frame;

    /**
     * Creates a new ResetListener object.
     *
     * @param frame the customer window
     */
    ResetListener(CustomerDialog frame) {
        // The same window is read and rebuilt on every click, so this listener belongs to one
        // CustomerDialog.
        this.frame = frame;
    }

    /**
     * Resets the search and rebuilds the table.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Load all customers again
        frame.customers = Customer.loadAll();

        // Reset the field and the search string
        frame.searchField.setText("");
        frame.searchText = "";
        // The value -1 clears the category filter, matching the cleared search text above.
        frame.categoryId = -1L;

        // Remove the old table to insert a new one
        frame.getContentPane().remove(frame.tableScroll);
        frame.tableScroll = frame.buildTable((JTextField) null);
        frame.getContentPane().add(frame.tableScroll, BorderLayout.CENTER);
        // The layout is validated again after the scroll pane is swapped, so the new table is
        // sized and then drawn.
        frame.validate();
        frame.repaint();
    }
}
