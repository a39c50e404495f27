/*
 * Moves the selected line items one row up in the table model and reselects them one index lower,
 * unless the topmost selected row is already row 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction7 implements ActionListener {
	private DocumentFrame frame;
	private RecordTableModel model;
    
    /**
     * Constructor.
     */
	MoveUpAction7(DocumentFrame frame, RecordTableModel model) {
		this.frame = frame;
		this.model = model;
    }

    /**
     * Listener moves selected entries up.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int[] tmp = new int[frame.selectedRows.length];
        
        System.arraycopy(frame.selectedRows, 0, tmp, 0, frame.selectedRows.length);
        
        // Assumes ascending indexes, so tmp[0] is the topmost row; selection {0, 2} does nothing.
        if ((tmp.length > 0) && (tmp[0] > 0)) {
            // Goes top-down, so for {1, 2} row 1 moves to 0 before row 2 takes slot 1.
            for (int i = 0; i < tmp.length; i++) {
                model.moveUp(tmp[i]);
            }
            model.fireTableDataChanged();
            frame.afterSave();
            frame.selectionModel.clearSelection();
            for (int i = 0; i < tmp.length; i++) {
                frame.selectionModel.addSelectionInterval(tmp[i] - 1, tmp[i] - 1);
            }
        }
    }

}
