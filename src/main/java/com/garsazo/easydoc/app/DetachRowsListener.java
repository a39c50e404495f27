package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DetachRowsListener clears the selected rows of the table model.
 *
 */
final class DetachRowsListener implements ActionListener {

  private WeightListLayoutTask owner;

  DetachRowsListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Unlike delete, the selection is kept; the table is then told of the change and afterSave
    // runs.
    owner.frame.tableModel.clearRows(owner.frame.selectedRows);
    // Fire table data changed.
    owner.frame.tableModel.fireTableDataChanged();
    owner.frame.afterSave();
  }

}
