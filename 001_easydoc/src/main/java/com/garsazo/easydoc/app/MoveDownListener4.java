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
        if (this.view.currentRow < this.view.itemModel.getItems().size() - 1) {
            // Runs only when the current row is not the last item. The selection then follows the
            // row to currentRow + 1.
            this.view.itemModel.moveDown(this.view.currentRow);
            this.view.itemTable.setRowSelectionInterval(this.view.currentRow + 1, this.view.currentRow + 1);
        }
	}

}
