package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownListener2 implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	MoveDownListener2(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Copied so that later changes to selectedRows cannot alter the indices mid-loop.
		int[] selected = new int[owner.frame.selectedRows.length];
		System.arraycopy(owner.frame.selectedRows, 0, selected, 0, owner.frame.selectedRows.length);
		if (selected.length == 0) {
			return;
		}
		// Indices are ascending, so selected[0] is the top row; when it is row 0, nothing moves.
		if (selected[0] > 0) {
			for (int i = 0; i < selected.length; i++) {
				owner.frame.itemTableModel.moveUp(selected[i]);
			}
			owner.frame.itemTableModel.fireTableDataChanged();
			owner.frame.afterSave();
			owner.frame.itemTable.clearSelection();
			// Reselects each row one higher, e.g. [2, 3] becomes [1, 2].
			for (int i = 0; i < selected.length; i++) {
				owner.frame.itemTable.addRowSelectionInterval(selected[i] - 1,
						selected[i] - 1);
			}
		}
	}
}
