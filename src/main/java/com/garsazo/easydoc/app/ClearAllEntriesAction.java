package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllEntriesAction implements ActionListener {
private DocumentFrame frame;
private RecordTableModel model;
    
    ClearAllEntriesAction(DocumentFrame frame, RecordTableModel model) {
        this.frame = frame;
        this.model = model;
    }
    
    /**
     * Listener clears all credit or debit note entries.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // ask for confirmation before clearing all entries
        MessageDialog md;
        
        md = new MessageDialog(frame,
                frame.messages,
                frame.messages.translate("creditNoteFrame.clearAllEntries"),
                frame.messages.translate("creditNoteFrame.confirmation"));
        // Only a result of 0 is taken as confirmation; any other result leaves all entries in
        // place.
        if (md.showDialog() == 0) {
            model.clear();
            frame.selectionModel.clearSelection();
            frame.selectedRows = new int[0];
        }

    }

}
