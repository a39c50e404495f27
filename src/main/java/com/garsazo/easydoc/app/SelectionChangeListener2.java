/*
 * Mirrors the table's selection into frame.selectedRows as an ascending array of indices. The
 * move, refresh and remove actions read this array.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener2 implements ListSelectionListener {

    private ReceiptFrameInitializer parent;

    SelectionChangeListener2(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        int firstIndex = 0;
        int lastIndex = 0;
        int numRows = 0;
        List rowList = new ArrayList();
        // if nothing remains selected
        if (lsm.isSelectionEmpty()) {

        }
        else {
            // Only indices between the lowest and the highest selected row are scanned, and gaps
            // are skipped. With rows 1 and 3 selected, index 2 fails isSelectedIndex and the
            // result is {1,3}.
            firstIndex = lsm.getMinSelectionIndex();
            lastIndex = lsm.getMaxSelectionIndex();
            for (int i=firstIndex; i<=lastIndex; i++) {
                if (lsm.isSelectedIndex(i)) {
                    rowList.add(i);
                    numRows++;
                }
            }
            parent.frame.selectedRows = new int[numRows];
            for (int i=0; i<rowList.size(); i++) {
                parent.frame.selectedRows[i] = ((Integer)rowList.get(i)).intValue();
            }
            // The early return keeps the filled array. Only an empty selection reaches the reset
            // below, which stores a zero-length array.
            return;
        }
        parent.frame.selectedRows = new int[0];
    }

}
