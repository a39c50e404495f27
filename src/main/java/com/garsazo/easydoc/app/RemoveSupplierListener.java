/*
 * Removes every supplier selected in the frame's item list from both the visible list model and
 * settings.suppliers, so the two stay in step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSupplierListener implements ActionListener {
	private ReportFrameBuilder6 builder;

	RemoveSupplierListener(ReportFrameBuilder6 builder) {
		this.builder = builder;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		// The selection is copied to an array first, because each removal changes the list and its
		// selection.
		Object[] arrayOfObject = this.builder.frame.itemList.getSelectedValuesList().toArray();
		for (int i = 0; i < arrayOfObject.length; i++) {
			String str = (String) arrayOfObject[i];
			this.builder.frame.itemListModel.removeElement(str);
			this.builder.frame.settings.suppliers.remove(str);
		}
	}
}
