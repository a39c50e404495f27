package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Customer;

/**
 * Event handler class to call when the selection of a row of the
 * JTable changes.
 */
final class TableSelectionListener6 implements ListSelectionListener {
    private CustomerDialog frame;

    /**
     * Stores the selected customers and the first selected row.
     *
     * @param  e the selection event
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {

        //Ignore extra messages.
        if (e.getValueIsAdjusting()) {
            // Only the final event of a drag or repeated key selection is handled.
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        // An empty model counts as no selection, so selectedItems becomes null and selectedRow
        // becomes -1.
        if ((frame.tableModel.getRowCount() == 0) || lsm.isSelectionEmpty()) {

            // No row is selected
            frame.selectedItems = null;
            frame.selectedRow = -1;
        } else {
            int[] rows = frame.table.getSelectedRows();

            // A row is selected, get the data
            frame.selectedItems = new Customer[rows.length];

            for (int i = 0; i < frame.selectedItems.length; i++) {
                // Column -1 passes through JTable's column conversion unchanged, so the model
                // receives -1 and must return the whole Customer for the row.
                frame.selectedItems[i] = (Customer) frame.table.getValueAt(rows[i],
                        -1);
            }

            // selectedRow keeps the first selected view row, which the type-ahead search continues
            // from.
            frame.selectedRow = rows[0];
        }
    }

    public TableSelectionListener6(CustomerDialog frame) {
        this.frame = frame;
    }

}
