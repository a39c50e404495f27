package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * ClearAllListener4 is a listener for the clear all button.
 *
 */
final class ClearAllListener4 implements ActionListener {

  private WeightListLayoutTask owner;

  ClearAllListener4(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    // Ask for confirmation.
    MessageDialog confirmationDialog = new MessageDialog(owner.frame, owner.frame.messages,
        owner.frame.messages.translate("weightListFrame.clearAllEntries"),
        owner.frame.messages.translate("weightListFrame.confirmation"));
    // Only a Yes result clears the table; any other result leaves the entries as they are.
    if (confirmationDialog.showDialog() == JOptionPane.YES_OPTION) {
      // The selection is reset as well, since its indices would point past the emptied model.
      owner.frame.tableModel.clear();
      // Clear selection in view.
      owner.frame.itemTable.clearSelection();
      // Clear selection.
      owner.frame.selectedRows = new int[0];
    }
  }

}
