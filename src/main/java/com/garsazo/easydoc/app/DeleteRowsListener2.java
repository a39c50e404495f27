package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DeleteRowsListener2 is a listener for the delete button.
 *
 */
final class DeleteRowsListener2 implements ActionListener {

  private WeightListLayoutTask owner;

  DeleteRowsListener2(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Afterwards the selection is emptied in both the view and the frame, so stale indices are not
    // used again.
    owner.frame.tableModel.removeRows(owner.frame.selectedRows);
    // Clear selection in view.
    owner.frame.itemTable.clearSelection();
    // Clear selection.
    owner.frame.selectedRows = new int[0];
  }

}
