/*
 * Clears the line items at frame.selectedRows, refreshes the whole table and runs afterSave;
 * unlike the remove action, it leaves the table selection and selectedRows as they are.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedAction3 implements ActionListener {

    private PackingListBuilder owner;


	DeleteSelectedAction3(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.frame.lineItemsModel.clearRows(owner.frame.selectedRows);
		owner.frame.lineItemsModel.fireTableDataChanged();
		owner.frame.afterSave();
	}
}
