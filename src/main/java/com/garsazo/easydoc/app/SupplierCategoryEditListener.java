/*
 * Renames the selected category of either kind. The object's current name seeds
 * CategoryEditDialog, and on save the same object is renamed in place and written through
 * ItemCategoryDao or CategoryDao on one connection and one commit. refreshList then redraws from
 * the renamed objects.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.dao.ItemCategoryDao;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Renames the selected supplier or item category.
 */
final class SupplierCategoryEditListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryEditListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    Object category = panel.getSelectedCategory();
    // With no selection the button does nothing and no dialog opens.
    if (category == null) {
      return;
    }
    // A LookupEntry is an item category; anything else is cast to SupplierCategory, so the panel's
    // list must hold only these two kinds.
    CategoryEditDialog dialog = new CategoryEditDialog(panel.dialog, panel.owner, panel.bundle,
        category instanceof LookupEntry entry ? entry.getName() : ((SupplierCategory) category).getName());
    dialog.showDialog();
    if (dialog.isSaved()) {
      try {
        Connection conn = DatabaseManager.connectExisting(panel.database());
        if (category instanceof LookupEntry entry) {
          // The name is set on the listed object itself, so refreshList shows it without reloading
          // from the database.
          entry.setName(dialog.getValue());
          new ItemCategoryDao().update(conn, entry);
        } else {
          ((SupplierCategory) category).setName(dialog.getValue());
          new CategoryDao().update(conn, (SupplierCategory) category);
        }
        conn.commit();
        conn.close();
      } catch (SQLException e) {
        e.printStackTrace();
      } catch (DatabaseException e) {
        e.printStackTrace();
      }
      // Redraws on success and on SQL or database failure alike.
      panel.refreshList();
    }
  }
}
