/*
 * Starts editing the owner frame's selected table cell, then passes keyboard focus on from the
 * table to the next component.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditCellAction extends AbstractAction {

    private DocumentFrame owner;

    /**
     * Class constructor
     *
     * @param owner DocumentFrame action belongs to
     */
    EditCellAction(DocumentFrame owner) {
        this.owner = owner;
    }

    /**
     * edit cell
     */
    @Override
    public final void actionPerformed(ActionEvent ev) {
        int row = this.owner.itemTable.getSelectedRow();
        int col = this.owner.itemTable.getSelectedColumn();

        // With no selection getSelectedRow and getSelectedColumn return -1, so each falls back to
        // 0; with nothing selected, cell (0, 0) is edited.
        if (row < 0) {
            row = 0;
        }

        if (col < 0) {
            col = 0;
        }

        this.owner.itemTable.editCellAt(row, col);
        this.owner.itemTable.transferFocus();
    }
}
