package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * MoveDownRowListener is a listener for the move down button.
 *
 */
final class MoveDownRowListener implements ActionListener {

  private WeightListLayoutTask owner;

  MoveDownRowListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    // Save rows to move and move them down one after another from bottom to top.
    int[] selectedRows = new int[owner.frame.selectedRows.length];
    // Works on a copy, so changes to frame.selectedRows during the move and reselection do not
    // alter the indices used.
    System.arraycopy(owner.frame.selectedRows, 0, selectedRows, 0, owner.frame.selectedRows.length);

    // Move rows down.
    if (selectedRows.length > 0) {

      // The last selected row must lie above the final entry; with 5 entries, a selected row 4
      // blocks the move.
      if (selectedRows[selectedRows.length - 1] < owner.frame.tableModel.rows.size() - 1) {

        // Moves run bottom to top; rows 2 and 3 first become 2 and 4, then 3 and 4, keeping their
        // order.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
          owner.frame.tableModel.moveDown(selectedRows[i]);
        }

        // Fire table data changed.
        owner.frame.tableModel.fireTableDataChanged();
        owner.frame.afterSave();

        // Reselect rows in view.
        owner.frame.itemTable.clearSelection();
        for (int i = 0; i < selectedRows.length; i++) {
          owner.frame.itemTable.addRowSelectionInterval(selectedRows[i] + 1, selectedRows[i] + 1);
        }

      }

    }

  }

}
