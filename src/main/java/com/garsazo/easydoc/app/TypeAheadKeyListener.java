/*
 * On key release in the supplier table, "/" moves focus to a search field. Any other key selects
 * the next row whose column 1 text, in lower case, starts with that character, searching after
 * dialog.selectedRow and wrapping around. The match is stored back in selectedRow.
 */
package com.garsazo.easydoc.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

final class TypeAheadKeyListener extends KeyAdapter {
    private final JTable table;
    private JTextField searchField;
    private SupplierDialog dialog;

    public TypeAheadKeyListener(SupplierDialog dialog, JTable table, JTextField searchField) {
        this.dialog = dialog;
        this.table = table;
        this.searchField = searchField;
    }

    public final void keyReleased(KeyEvent event) {
        String keyChar = String.valueOf(event.getKeyChar()).toLowerCase();
        if (keyChar.equals("/")) {
            if (this.searchField != null) {
                this.searchField.requestFocus();
            } else {
                this.dialog.searchField.requestFocus();
            }
            return;
        }
        TableModel model = this.table.getModel();
        // Starting after selectedRow lets repeated presses of one key step through the matching
        // rows; from the last row the search restarts at row 0.
        int selectFrom = this.dialog.selectedRow;
        if (this.dialog.selectedRow == model.getRowCount() - 1) {
            selectFrom = -1;
        }
        // Loop indices are view rows, converted to model rows, so the search follows the current
        // sort order.
        for (int i = selectFrom + 1; i < model.getRowCount(); ++i) {
            String value = ((String)model.getValueAt(this.table.convertRowIndexToModel(i), 1)).toLowerCase();
            if (value == null || !value.startsWith(keyChar)) continue;
            // Both the row and column selections are cleared before the single matching row is
            // selected.
            this.table.getSelectionModel().clearSelection();
            this.table.getColumnModel().getSelectionModel().clearSelection();
            this.table.setRowSelectionInterval(i, i);
            this.dialog.selectedRow = i;
            return;
        }
        // The second pass wraps to rows before the start and excludes selectFrom itself; with five
        // rows and selectedRow 2, rows 3, 4, 0 and 1 are checked.
        for (int i = 0; i < selectFrom; ++i) {
            String value = ((String)model.getValueAt(this.table.convertRowIndexToModel(i), 1)).toLowerCase();
            if (value == null || !value.startsWith(keyChar)) continue;
            this.table.getSelectionModel().clearSelection();
            this.table.getColumnModel().getSelectionModel().clearSelection();
            this.table.setRowSelectionInterval(i, i);
            this.dialog.selectedRow = i;
            return;
        }
    }
}
