/*
 * Works as a resize listener: each resize recomputes the capped item columns from
 * frame.columnWeights and the table's current width.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.table.TableColumn;

/**
 * Gives each line item column its weight's share of the item table's real width once the table is
 * laid out, and again whenever it is resized; the description column, which has no maximum, takes
 * what is left. Until then the builders size the columns from frame.tableWidth.
 */
final class ItemColumnSizer extends ComponentAdapter {
    private DocumentFrame frame;

    ItemColumnSizer(DocumentFrame frame) {
        this.frame = frame;
    }

    public final void componentResized(ComponentEvent event) {
        int width = frame.itemTable.getWidth();
        int totalWeight = 0;
        for (int i = 0; i < frame.columnWeights.length; i++)
            totalWeight += frame.columnWeights[i];
        // A table that is not laid out yet, or weights that sum to zero, leave the widths as they
        // are; this also avoids a division by zero.
        if (width <= 0 || totalWeight == 0)
            return;
        for (int i = 0; i < frame.itemTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = frame.itemTable.getColumnModel().getColumn(i);
            // The weight is looked up by model index, so a column that has been moved keeps its
            // own weight. Example: weights 1, 3 and 6 (total 10) and width 800 give the weight-3
            // column 3 * 800 / 10 = 240.
            int share = frame.columnWeights[column.getModelIndex()] * width / totalWeight;
            // A column whose maximum is Integer.MAX_VALUE is never resized here. A share that does
            // not exceed the minimum width leaves that column's width unchanged.
            if (column.getMaxWidth() < Integer.MAX_VALUE && share > column.getMinWidth()) {
                // The maximum is set before the preferred width because TableColumn clamps the
                // preferred width to the current maximum, which would stop a column from growing.
                column.setMaxWidth(share);
                column.setPreferredWidth(share);
            }
        }
    }
}
