package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownListener4 implements ActionListener {
	private DocumentFrame view;
	
	MoveDownListener4(DocumentFrame view) {
		this.view = view;
	}

	@Override
    public final void actionPerformed(ActionEvent event) {
		// get selected row
        if (this.view.selectedRow < this.view.privateFiles.getRows().size() - 1) {
            // Runs only when the selected row is not the last file. The selection then follows the
            // row to selectedRow + 1.
            this.view.privateFiles.moveRowDown(this.view.selectedRow);
            this.view.privateFileTable.setRowSelectionInterval(this.view.selectedRow + 1, this.view.selectedRow + 1);
        }
	}

}
