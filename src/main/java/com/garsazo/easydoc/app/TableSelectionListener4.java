/*
 * Keeps frame.selectedRows in step with the item table's selection, as an ascending array of every
 * selected index.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener4 implements ListSelectionListener {

    private InvoiceLayout owner;

    TableSelectionListener4(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        int i = 0;
        final List rows = new ArrayList();
        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (!lsm.isSelectionEmpty()) {
            final int minIndex = lsm.getMinSelectionIndex();
            final int maxIndex = lsm.getMaxSelectionIndex();
            // Only indices between the minimum and maximum need checking; with rows 1 and 3
            // selected, j=2 is skipped and selectedRows becomes {1, 3}.
            for (int j = minIndex; j <= maxIndex; j++) {
                if (lsm.isSelectedIndex(j)) {
                    rows.add(j);
                    i++;
                }
            }
            // i counts the same additions as rows, so the array is exactly the size of the
            // selection.
            owner.frame.selectedRows = new int[i];
            for (int j = 0; j < rows.size(); j++) {
                owner.frame.selectedRows[j] = (Integer) rows.get(j);
            }
        } else {
            owner.frame.selectedRows = new int[0];
        }
    }
}
