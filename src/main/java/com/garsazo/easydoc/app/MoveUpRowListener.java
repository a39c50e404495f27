package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * MoveUpRowListener is a listener for the move up button.
 *
 */
final class MoveUpRowListener implements ActionListener {

  private WeightListLayoutTask owner;

  MoveUpRowListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    // Save rows to move and move them up one after another from top to bottom.
    int[] selectedRows = new int[owner.frame.selectedRows.length];
    // Works on a copy, so changes to frame.selectedRows during the move and reselection do not
    // alter the indices used.
    System.arraycopy(owner.frame.selectedRows, 0, selectedRows, 0, owner.frame.selectedRows.length);

    // Move rows up.
    if (selectedRows.length > 0) {

      // Rows are ascending, so if row 0 is selected the whole move is refused.
      if (selectedRows[0] > 0) {

        // Moves run top to bottom; rows 2 and 3 become 1 and 2, keeping their order.
        for (int i = 0; i < selectedRows.length; i++) {
          owner.frame.tableModel.moveUp(selectedRows[i]);
        }

        // Fire table data changed.
        owner.frame.tableModel.fireTableDataChanged();
        owner.frame.afterSave();

        // Reselect rows in view.
        owner.frame.itemTable.clearSelection();
        for (int i = 0; i < selectedRows.length; i++) {
          owner.frame.itemTable.addRowSelectionInterval(selectedRows[i] - 1, selectedRows[i] - 1);
        }

      }

    }

  }

}
