package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionIndexListener2 implements ListSelectionListener {

	private FilterDialog dialog;


	SelectionIndexListener2(FilterDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();

		// An empty selection keeps the previous index; with several rows selected the lowest index
		// wins.
		if (!lsm.isSelectionEmpty()) {
			this.dialog.parent.selectedIndex = lsm.getMinSelectionIndex();	
		}
	}
}
