/*
 * Records the lowest selected row index in the document frame's selectedRow whenever a list
 * selection changes. An empty selection leaves selectedRow at its previous value rather than
 * resetting it.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionIndexListener2 implements ListSelectionListener {

	private TaxInvoiceFrame dialog;


	SelectionIndexListener2(TaxInvoiceFrame dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();

		if (!lsm.isSelectionEmpty()) {
			this.dialog.documentFrame.selectedRow = lsm.getMinSelectionIndex();	
		}
	}
}
