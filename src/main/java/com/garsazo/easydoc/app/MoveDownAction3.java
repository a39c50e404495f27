/*
 * Moves every selected line item one row down and reselects the moved rows one row lower. It does
 * nothing when no row is selected or when the lowest selected row is already the last row.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

class MoveDownAction3 implements ActionListener {

    private DocumentFrame frame;
    private Supplier<RecordTableModel> lineItemsModel;


	MoveDownAction3(PackingListBuilder builder) {
		this(builder.frame, () -> builder.frame.lineItemsModel);
	}

	// The same for another editor: its frame and its line-item model, read when the button is pressed.
	MoveDownAction3(DocumentFrame frame, Supplier<RecordTableModel> lineItemsModel) {
		this.frame = frame;
		this.lineItemsModel = lineItemsModel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Works on a copy of the ascending selectedRows, because clearSelection and the reselect
		// loop below change the very selection that frame.selectedRows mirrors.
		int[] selected = new int[frame.selectedRows.length];
		System.arraycopy(frame.selectedRows, 0, selected, 0, frame.selectedRows.length);
		if (selected.length == 0) {
			return;
		}
		if (selected[selected.length - 1] < lineItemsModel.get().rows
				.size() - 1) {
			// Works from the bottom up. For example, rows {1, 2} of 4 pass the check (2 < 3),
			// moveDown runs on 2 and then on 1, and rows 2 and 3 are reselected.
			for (int i = selected.length - 1; i >= 0; i--) {
				lineItemsModel.get().moveDown(selected[i]);
			}
			lineItemsModel.get().fireTableDataChanged();
			frame.afterSave();
			frame.itemTable.clearSelection();
			for (int i = 0; i < selected.length; i++) {
				frame.itemTable
						.addRowSelectionInterval(selected[i] + 1, selected[i] + 1);
			}
		}
	}
}
