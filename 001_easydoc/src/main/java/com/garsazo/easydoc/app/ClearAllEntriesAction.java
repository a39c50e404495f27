package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllEntriesAction implements ActionListener {
private CreditNoteLayout owner;
    
    ClearAllEntriesAction(CreditNoteLayout owner) {
        this.owner = owner;
    }
    
    /**
     * Listener clears all credit note entries.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // ask for confirmation before clearing all entries
        MessageDialog md;
        
        md = new MessageDialog(owner.frame,
                owner.frame.messages,
                owner.frame.messages.translate("creditNoteFrame.clearAllEntries"),
                owner.frame.messages.translate("creditNoteFrame.confirmation"));
        // Only a result of 0 is taken as confirmation; any other result leaves all entries in
        // place.
        if (md.showDialog() == 0) {
            owner.frame.itemModel.clear();
            owner.frame.selectionModel.clearSelection();
            owner.frame.selectedRows = new int[0];
        }

    }

}
