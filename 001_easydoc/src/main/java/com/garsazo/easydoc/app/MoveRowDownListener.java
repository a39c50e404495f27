package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowDownListener implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	MoveRowDownListener(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int[] selected = new int[owner.frame.selectedRows.length];
		System.arraycopy(owner.frame.selectedRows, 0, selected, 0, owner.frame.selectedRows.length);
		if (selected.length == 0) {
			return;
		}
		// The bottom selected row must be above the last row; with 5 rows, a selection ending at
		// index 4 does nothing.
		if (selected[selected.length - 1] < owner.frame.itemTableModel.rows
				.size() - 1) {
			// Bottom row first, the mirror of MoveDownListener2's top-first order.
			for (int i = selected.length - 1; i >= 0; i--) {
				owner.frame.itemTableModel.moveDown(selected[i]);
			}
			owner.frame.itemTableModel.fireTableDataChanged();
			owner.frame.afterSave();
			owner.frame.itemTable.clearSelection();
			for (int i = 0; i < selected.length; i++) {
				owner.frame.itemTable
						.addRowSelectionInterval(selected[i] + 1, selected[i] + 1);
			}
		}
	}
}
