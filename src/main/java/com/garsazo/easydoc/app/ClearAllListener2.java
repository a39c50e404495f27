/*
 * Button handler for the purchase order frame: clears the item rows listed in the frame's
 * selectedRows, tells the table its data changed, then runs the frame's afterSave step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllListener2 implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	ClearAllListener2(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Unlike DeleteSelectedRowsListener, the selection is kept; the table is refreshed and
		// afterSave runs.
		owner.frame.itemTableModel.clearRows(owner.frame.selectedRows);
		owner.frame.itemTableModel.fireTableDataChanged();
		owner.frame.afterSave();
	}
}
