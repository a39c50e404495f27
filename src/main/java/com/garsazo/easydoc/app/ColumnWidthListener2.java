/*
 * Receives column widths from the base listener and stores them in the dialog's static
 * columnWidths, which later-built tables apply.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ColumnWidthListener2 extends ColumnWidthListener {
    ColumnWidthListener2(SupplierDialog dialog, JTable table) {
        super(table);
    }

    @Override
    public final void saveColumnWidths(String widths) {
        SupplierDialog.columnWidths = widths;
    }
}
