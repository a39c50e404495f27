/*
 * Rebuilds the frame's selectedRows array from the selection model on every selection change, so
 * the actions can read the current selection as plain ascending indices.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionTracker implements ListSelectionListener {
    private OrderingFrameInitializer parent;

    SelectionTracker(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void valueChanged(ListSelectionEvent l) {
        int count = 0;
        List list = new ArrayList();
        ListSelectionModel lsm = (ListSelectionModel)l.getSource();
        // An empty selection yields a zero-length array rather than null, and the move actions'
        // length checks depend on that.
        if (lsm.isSelectionEmpty()) {
            this.parent.frame.selectedRows = new int[0];
            return;
        }
        int a = lsm.getMinSelectionIndex();
        int b = lsm.getMaxSelectionIndex();
        // Only indices from min to max are scanned. For example, selecting rows 1, 3 and 4 scans 1
        // to 4 and yields {1,3,4} with a count of 3.
        for (int i = a; i <= b; i++) {
            if (lsm.isSelectedIndex(i)) {
                list.add(Integer.valueOf(i));
                count++;
            }
        }
        this.parent.frame.selectedRows = new int[count];
        for (int i = 0; i < list.size(); i++) this.parent.frame.selectedRows[i] = ((Integer)list.get(i)).intValue();
    }
}
