/*
 * Moves the selected line items one row down in the table model and reselects them at their new
 * positions, unless the lowest selected row is already the last row.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction7  implements ActionListener {
private DocumentFrame frame;
private RecordTableModel model;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param model the line item model
     */
	MoveDownAction7(DocumentFrame frame, RecordTableModel model) {
		this.frame = frame;
		this.model = model;
    }

    /**
     * Listener moves entries down.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        int[] tmp = new int[frame.selectedRows.length];
        
        // Clearing and re-adding the selection may replace frame.selectedRows through a selection
        // listener, so the loops work on this copy.
        System.arraycopy(frame.selectedRows, 0, tmp, 0, frame.selectedRows.length);
        
        // Needs the indexes in ascending order: with 5 rows, selection {1, 3} passes because 3 <
        // 4.
        if ((tmp.length > 0)
                && (tmp[tmp.length - 1]
                < model.rows.size() - 1)) {
            // Goes bottom-up, so for {1, 2} row 2 moves to 3 before row 1 takes slot 2.
            for (int i = tmp.length - 1; i >= 0; i--) {
                model.moveDown(tmp[i]);
            }
            model.fireTableDataChanged();
            frame.afterSave();
            frame.selectionModel.clearSelection();
            for (int i = 0; i < tmp.length; i++) {
                frame.selectionModel.addSelectionInterval(tmp[i] + 1, tmp[i] + 1);
            }
        }
    }

}
