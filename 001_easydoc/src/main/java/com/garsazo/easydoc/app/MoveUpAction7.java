package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction7 implements ActionListener {
	private CreditNoteLayout owner;
    
    /**
     * Constructor.
     */
	MoveUpAction7(CreditNoteLayout owner) {
		this.owner = owner;
    }

    /**
     * Listener moves selected entries up.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A copy is needed because clearSelection below fires the selection listener, which
        // replaces selectedRows.
        int[] tmp = new int[owner.frame.selectedRows.length];
        
        System.arraycopy(owner.frame.selectedRows, 0, tmp, 0, owner.frame.selectedRows.length);
        
        // This relies on ascending order. If the top selected row is already 0, nothing moves. For
        // example, rows 2 and 3 move in turn to 1 and 2.
        if ((tmp.length > 0) && (tmp[0] > 0)) {
            for (int i = 0; i < tmp.length; i++) {
                owner.frame.itemModel.moveUp(tmp[i]);
            }
            owner.frame.itemModel.fireTableDataChanged();
            owner.frame.afterSave();
            owner.frame.selectionModel.clearSelection();
            for (int i = 0; i < tmp.length; i++) {
                // Reselects each moved row at its new index.
                owner.frame.selectionModel.addSelectionInterval(tmp[i] - 1, tmp[i] - 1);
            }
        }
    }

}
