package com.garsazo.easydoc.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Event listener to handle search-as-you-type on the table of
 * customers. Selects the next row whose name (second column) starts
 * with the typed key; '/' moves the focus to the search field.
 */
final class TypeAheadKeyListener2 extends KeyAdapter {
    private CustomerDialog frame;
    private final JTable table;
    private JTextField searchField;

    /**
     * Creates a new TypeAheadKeyListener2 object.
     *
     * @param table the table in which searching as you type must
     *            work.
     * @param frame the customer window
     * @param filterField the field that gets the focus on '/', or
     *            null for the window's search field.
     */
    public TypeAheadKeyListener2(CustomerDialog frame, JTable table,
        JTextField filterField) {
        super();
        this.table = table;
        this.frame = frame;
        this.searchField = filterField;
    }

    /**
     * Zooms in search field if '/' is typed as last key,
     * otherwise searches the list as you type.
     *
     * @param e the key event
     */
    @Override
    public final void keyReleased(KeyEvent e) {
        // Only the typed character is compared, in lower case, so matching is a case-insensitive
        // one-letter prefix.
        String key = String.valueOf(e.getKeyChar()).toLowerCase();

        if (key.equals("/")) {
            // A null filter field falls back to the window's search field.
            if (searchField != null) {
                searchField.requestFocus();
            } else {
                frame.searchField.requestFocus();
            }

            return;
        }

        // Get model of table
        TableModel model = table.getModel();

        // Get index of selected row
        int start = frame.selectedRow;

        // If selection was last row start at the beginning
        if (frame.selectedRow == (model.getRowCount() - 1)) {
            // From the last row the scan wraps. With start at -1, the first loop begins at row 0
            // and the second loop does nothing.
            start = -1;
        }

        // Scan for name in table
        for (int i = start + 1; i < model.getRowCount(); i++) {

            // Get the name from the table
            String name =
                ((String) model.getValueAt(table.convertRowIndexToModel(i), 1)).toLowerCase();

            // The name comes from model column 1 of view row i, so sorting the table does not
            // shift the match away from the row selected below.
            if (name != null && name.startsWith(key)) {

                // Found - select the table row
                table.getSelectionModel().clearSelection();
                // Both row and column selections are cleared first, so only the matched row stays
                // selected.
                table.getColumnModel().getSelectionModel().clearSelection();
                table.setRowSelectionInterval(i, i);
                // Updating selectedRow here makes the next key resume after this match.
                frame.selectedRow = i;

                return;
            }
        }

        // Scan for name again from beginning of table
        for (int i = 0; i < start; i++) {

            //Get the name from the table
            String name =
                ((String) model.getValueAt(table.convertRowIndexToModel(i), 1)).toLowerCase();

            // The wrap-around pass stops before start, so the current row is never matched again.
            // For example, with 5 rows and row 2 selected, rows 3, 4, 0 and 1 are scanned.
            if (name != null && name.startsWith(key)) {

                // Found - select the table row
                table.getSelectionModel().clearSelection();
                table.getColumnModel().getSelectionModel().clearSelection();
                table.setRowSelectionInterval(i, i);
                frame.selectedRow = i;

                return;
            }
        }
    }
}
