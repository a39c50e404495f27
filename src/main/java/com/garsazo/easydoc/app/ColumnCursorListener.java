/*
 * On each mouse press in a table, shows the hand cursor (predefined type 12) on the dialog when
 * the selected column is the last one, and the default cursor (type 0) otherwise.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class ColumnCursorListener extends MouseAdapter {
    private LoadDocumentDialog owner;
    
    ColumnCursorListener(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void mousePressed(final MouseEvent event) {
        final JTable table;
        // With no selection getSelectedColumn returns -1, which equals the last index only for a
        // table with no columns.
        if ((table = (JTable)event.getSource()).getSelectedColumn() == table.getColumnCount() - 1) {
            this.owner.setCursor(Cursor.getPredefinedCursor(12));
        }
        else {
            this.owner.setCursor(Cursor.getPredefinedCursor(0));
        }
    }
}
