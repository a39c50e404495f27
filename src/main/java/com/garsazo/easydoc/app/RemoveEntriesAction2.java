/*
 * Removes the selected line items from the table model, then empties both the visible selection
 * and the frame's stored indexes, so later row actions see no selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveEntriesAction2 implements ActionListener {
private DocumentFrame frame;
private RecordTableModel model;
    
	RemoveEntriesAction2(DocumentFrame frame, RecordTableModel model) {
        this.frame = frame;
        this.model = model;
    }
    
    /**
     * Listener removes selected entries.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        model.removeRows(frame.selectedRows);
        frame.selectionModel.clearSelection();
        frame.selectedRows = new int[0];
    }
}
