package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction7  implements ActionListener {
private CreditNoteLayout owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	MoveDownAction7(CreditNoteLayout owner) {
		this.owner = owner;
    }

    /**
     * Listener moves entries down.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A copy is needed because clearSelection below fires the selection listener, which
        // replaces selectedRows.
        int[] tmp = new int[owner.frame.selectedRows.length];
        
        System.arraycopy(owner.frame.selectedRows, 0, tmp, 0, owner.frame.selectedRows.length);
        
        // The last entry is the highest index. It must be below the final row, or nothing moves.
        if ((tmp.length > 0)
                && (tmp[tmp.length - 1]
                < owner.frame.itemModel.rows.size() - 1)) {
            // Runs from the bottom up so a lower row never swaps with a row already moved.
            for (int i = tmp.length - 1; i >= 0; i--) {
                owner.frame.itemModel.moveDown(tmp[i]);
            }
            owner.frame.itemModel.fireTableDataChanged();
            owner.frame.afterSave();
            owner.frame.selectionModel.clearSelection();
            for (int i = 0; i < tmp.length; i++) {
                owner.frame.selectionModel.addSelectionInterval(tmp[i] + 1, tmp[i] + 1);
            }
        }
    }

}
