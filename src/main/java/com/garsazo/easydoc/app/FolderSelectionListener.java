/*
 * On every selection change in the folder list, copies the chosen folder and its index into two
 * panel fields that are kept in step.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Document2;

/**
 * Keeps the folder list panel's document and selectedRow on the folder selected in its list.
 */
final class FolderSelectionListener implements ListSelectionListener {
   private FolderListPanel panel;

   FolderSelectionListener(FolderListPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void valueChanged(ListSelectionEvent e) {
      // While there are no folders, only the blank placeholder row exists; it never becomes the
      // selected document, and an earlier selection is cleared.
      if (panel.folders.size() > 0) {
         // With folders present, every list row must hold a Document2 for this cast. An empty
         // selection gives null and index -1.
         panel.document = (Document2) panel.folderList.getSelectedValue();
         panel.selectedRow = panel.folderList.getSelectedIndex();
      } else {
         panel.document = null;
         panel.selectedRow = -1;
      }
   }
}
