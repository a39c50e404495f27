package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveEntriesAction2 implements ActionListener {
private CreditNoteLayout owner;
    
	RemoveEntriesAction2(CreditNoteLayout owner) {
        this.owner = owner;
    }
    
    /**
     * Listener removes selected entries.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.frame.itemModel.removeRows(owner.frame.selectedRows);
        // Clears the selection and selectedRows so no stale index points at a removed row.
        owner.frame.selectionModel.clearSelection();
        owner.frame.selectedRows = new int[0];
    }
}
