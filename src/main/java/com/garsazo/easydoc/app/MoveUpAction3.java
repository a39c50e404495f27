/*
 * Moves every selected line item one row up and reselects them one row higher, unless nothing is
 * selected or the first selected row is already row 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Supplier;

class MoveUpAction3 implements ActionListener {

    private DocumentFrame frame;
    private Supplier<RecordTableModel> lineItemsModel;


	MoveUpAction3(PackingListBuilder builder) {
		this(builder.frame, () -> builder.frame.lineItemsModel);
	}

	// The same for another editor: its frame and its line-item model, read when the button is pressed.
	MoveUpAction3(DocumentFrame frame, Supplier<RecordTableModel> lineItemsModel) {
		this.frame = frame;
		this.lineItemsModel = lineItemsModel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int[] selected = new int[frame.selectedRows.length];
		System.arraycopy(frame.selectedRows, 0, selected, 0, frame.selectedRows.length);
		if (selected.length == 0) {
			return;
		}
		// selected is ascending, so selected[0] is the topmost row. For example, {2, 3} runs
		// moveUp on 2 and then on 3 and reselects rows 1 and 2, while {0, 3} changes nothing.
		if (selected[0] > 0) {
			for (int i = 0; i < selected.length; i++) {
				lineItemsModel.get().moveUp(selected[i]);
			}
			lineItemsModel.get().fireTableDataChanged();
			frame.afterSave();
			frame.itemTable.clearSelection();
			for (int i = 0; i < selected.length; i++) {
				frame.itemTable.addRowSelectionInterval(selected[i] - 1,
						selected[i] - 1);
			}
		}
	}
}
