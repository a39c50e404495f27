/*
 * Turns the document table's selection into the dialog's pendingFiles list, holding at most one
 * file, and its selectedRow index; ApplyListener2 consumes both.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.ProductInfo;

final class RowSelectionListener implements ListSelectionListener {

  private SourceDocumentDialog owner;


  public final void valueChanged(ListSelectionEvent e) {
    // Skips intermediate events while a selection is still being dragged.
    if (e.getValueIsAdjusting())
      return;

    ListSelectionModel listModel = (ListSelectionModel)e.getSource();
    // An empty table or an empty selection leaves an empty list and row -1, so ApplyListener2 will
    // show its prompt to select a document.
    if (owner.documentTableModel.getRowCount() == 0) {
      owner.pendingFiles = new ArrayList();
      owner.selectedRow = -1;
      return;
    }

    if (!listModel.isSelectionEmpty()) {
      owner.selectedRow = listModel.getMinSelectionIndex();
      owner.pendingFiles = new ArrayList();
      // When the index is past the last row, the file is still taken and selectedRow is clamped to
      // the final row.
      if (owner.selectedRow >= owner.documentTableModel.getRowCount()) {
        owner.pendingFiles.add(new File(ProductInfo.getDirectory("Folder"), owner.openFolder.getName() +
            File.separator + ((File) owner.documentTable.getValueAt(owner.selectedRow, -1)).getName()));
        owner.selectedRow = owner.documentTableModel.getRowCount() - 1;
        return;
      }

      // Example: open folder "A" and a row file "x.doc" give Folder/A/x.doc, where Folder is
      // ProductInfo's "Folder" directory.
      owner.pendingFiles.add(new File(ProductInfo.getDirectory("Folder"), owner.openFolder.getName() +
          File.separator + ((File) owner.documentTable.getValueAt(owner.selectedRow, -1)).getName()));

    } else {
      owner.pendingFiles = new ArrayList();
      owner.selectedRow = -1;
    }
  }   // valueChanged

  public RowSelectionListener(SourceDocumentDialog owner) {
    this.owner = owner;
  }

} // RowSelectionListener
