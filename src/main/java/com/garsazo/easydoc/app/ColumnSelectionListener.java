/*
 * Keeps ColumnOrderDialog.selectedColumn in step with the list, storing on every selection event
 * the first selected DisplayItem, or null when nothing is selected.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.DisplayItem;

final class ColumnSelectionListener
implements ListSelectionListener {

    private ColumnOrderDialog dialog;

    ColumnSelectionListener(ColumnOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        this.dialog.selectedColumn = (DisplayItem)this.dialog.columnList.getSelectedValue();
    }
}
