/*
 * Mirrors the table selection into frame.selectedRows as an ascending array of row indexes that is
 * never null; the move, delete and remove actions read this array.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionIndexListener implements ListSelectionListener {

    private DocumentFrame frame;

	
	SelectionIndexListener(PackingListBuilder builder) {
		this(builder.frame);
	}

	// The same for any editor: keeps its selectedRows in step with its item table's selection.
	SelectionIndexListener(DocumentFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		int l = 0;
        List selection = new ArrayList();
		ListSelectionModel listSelectionModel = (ListSelectionModel) event
                .getSource();
		// Scans only from the minimum to the maximum selected index. For example, with rows 1 and
		// 3 selected it checks 1, 2 and 3 and yields {1, 3}, with l ending at 2. The event source
		// must be a ListSelectionModel.
		if (!listSelectionModel.isSelectionEmpty()) {
			int minIndex = listSelectionModel.getMinSelectionIndex();
			int maxIndex = listSelectionModel.getMaxSelectionIndex();
			for (int i = minIndex; i <= maxIndex; i++) {
				if (listSelectionModel.isSelectedIndex(i)) {
					selection.add(Integer.valueOf(i));
					l++;
				}
			}
			frame.selectedRows = new int[l];
			for (int i = 0; i < selection.size(); i++) {
				frame.selectedRows[i] = ((Integer) selection.get(i)).intValue();
			}
		} else {
			frame.selectedRows = new int[0];
		}
	}
}
