/*
 * Removes the selected private-file row from a DocumentFrame. If rows remain, the table selection
 * and the frame's selectedRow both move to row 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveRowListener implements ActionListener {
	private DocumentFrame view;
	
	RemoveRowListener(DocumentFrame view) {
		this.view = view;
	}

	@Override
    public final void actionPerformed(ActionEvent event) {
		// get selected row
        if (this.view.selectedRow < this.view.privateFiles.getRowCount()) {
            this.view.privateFiles.removeRow(this.view.selectedRow);

            // When the last row was removed, selectedRow keeps its old value.
            if (this.view.privateFileTable.getRowCount() > 0) {
                this.view.privateFileTable.setRowSelectionInterval(0, 0);
                this.view.selectedRow = 0;
            }
        }
        
	}

}
