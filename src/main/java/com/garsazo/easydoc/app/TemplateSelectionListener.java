/*
 * Mirrors the load dialog's table selection into owner.selectedRow. In single-select mode it also
 * rebuilds owner.selectedColumns as the one file to open.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.ProductInfo;

/**
 * Keeps selectedRow on the lowest selected row. In single-select mode the file of that row is
 * the one source document in selectedColumns; in multi-select mode the check box column of
 * FileOpener fills selectedColumns instead.
 */
final class TemplateSelectionListener implements ListSelectionListener {
  private LoadDocumentDialog owner;

  TemplateSelectionListener(LoadDocumentDialog owner) {
    this.owner = owner;
  }

  public final void valueChanged(ListSelectionEvent e) {
    // Skips intermediate events while the selection is still being dragged.
    if (e.getValueIsAdjusting())
      return;
    ListSelectionModel listModel = (ListSelectionModel) e.getSource();
    // No selection or an empty result table gives selectedRow -1. In multi-select mode
    // selectedColumns is left alone, because the check boxes fill it.
    if (listModel.isSelectionEmpty() || owner.resultModel.getRowCount() == 0) {
      owner.selectedRow = -1;
      if (!owner.multiSelect)
        owner.selectedColumns.clear();
      return;
    }
    owner.selectedRow = listModel.getMinSelectionIndex();
    if (!owner.multiSelect) {
      // The view row goes through the sorter to the model row. The path is built as FileOpener
      // builds it: the Folder directory, then the current folder's name, then the file name.
      File file = (File) owner.resultModel.getValueAt(owner.table.convertRowIndexToModel(owner.selectedRow), -1);
      // The list is cleared before the add, so in single-select mode it never holds more than the
      // one file.
      owner.selectedColumns.clear();
      owner.selectedColumns.add(new File(ProductInfo.getDirectory("Folder"),
          owner.currentFolder.getName() + File.separator + file.getName()));
    }
  }
}
