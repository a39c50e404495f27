/*
 * A JTable created with no rows and five columns that tracks the viewport height while its
 * preferred height is below its parent's.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;

import javax.swing.JTable;

final class SupplierTable extends JTable {
    SupplierTable(SupplierDialog dialog, int param1, int param2) {
        super(0, 5);
    }

    public final boolean getScrollableTracksViewportHeight() {
        Component parent = this.getParent();
        return this.getPreferredSize().height < parent.getHeight();
    }
}
