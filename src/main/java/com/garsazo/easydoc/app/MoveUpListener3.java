/*
 * Moves the selected private-file row of a DocumentFrame up one place and keeps the selection on
 * it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener3 implements ActionListener {
	private DocumentFrame view;
	
	MoveUpListener3(DocumentFrame view) {
		this.view = view;
	}

	@Override
    public final void actionPerformed(ActionEvent event) {
		// Row 0 cannot go higher, so the click is ignored; row 3 moves to 2 and selection goes to
		// 2.
		if (this.view.selectedRow > 0) {
            this.view.privateFiles.moveRowUp(this.view.selectedRow);
            this.view.privateFileTable.setRowSelectionInterval(this.view.selectedRow - 1, this.view.selectedRow - 1);
        }
	}
}
