/*
 * Deletes every selected category after a delete-mode confirmation. For each one the category row
 * is deleted and the category is cleared from the items or suppliers that used its id, choosing
 * ItemCategoryDao/ItemDao for a LookupEntry and CategoryDao/SupplierDao otherwise. All statements
 * share one connection and are committed together after the loop, and the deleted objects leave
 * panel.categories as the loop goes.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.dao.ItemCategoryDao;
import com.garsazo.easydoc.dao.ItemDao;
import com.garsazo.easydoc.dao.SupplierDao;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * After confirmation, deletes the selected supplier (or item) categories and clears the category of
 * their suppliers (or items), on one connection with one commit.
 */
final class SupplierCategoryRemoveListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryRemoveListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    // Copied to an array first, so removing entries from panel.categories inside the loop cannot
    // disturb the selection being walked.
    Object[] selected = panel.categoryList.getSelectedValuesList().toArray();
    // With nothing selected no confirmation is shown.
    if (selected.length == 0) {
      return;
    }
    MessageDialog dialog = new MessageDialog(panel.owner, panel.bundle,
        panel.bundle.translate("categoryFrame.deleteCategoryConfirmation"),
        panel.bundle.translate("categoryFrame.confirmation"));
    dialog.enableDeleteMode();
    // Any answer other than YES, including closing the dialog, deletes nothing.
    if (dialog.showDialog() == javax.swing.JOptionPane.YES_OPTION) {
      try {
        Connection conn = DatabaseManager.connectExisting(panel.database());
        // For example two selected supplier categories give two deletes and two clearCategory
        // calls, all then committed by one commit.
        for (int i = 0; i < selected.length; i++) {
          if (selected[i] instanceof LookupEntry entry) {
            new ItemCategoryDao().delete(conn, entry);
            new ItemDao().clearCategory(conn, entry.getId());
          } else {
            new CategoryDao().delete(conn, (SupplierCategory) selected[i]);
            new SupplierDao().clearCategory(conn, ((SupplierCategory) selected[i]).getId());
          }
          // The in-memory list loses each entry before the commit; if a later statement fails,
          // entries already removed stay out of the list.
          panel.categories.remove(selected[i]);
        }
        conn.commit();
        conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      } catch (DatabaseException e) {
        e.printStackTrace();
      }
      panel.refreshList();
    }
  }
}
