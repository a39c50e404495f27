/*
 * Adds a category from CategoryEditDialog input. A null panel.dialog selects item categories,
 * stored as LookupEntry through ItemCategoryDao; otherwise a SupplierCategory goes through
 * CategoryDao. The insert runs on its own connection with one commit. The new object joins
 * panel.categories only once that commit has returned, and the list is redrawn whether or not the
 * save succeeded.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.dao.ItemCategoryDao;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Asks for the name of a new supplier or item category and inserts it.
 */
final class SupplierCategoryAddListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryAddListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    CategoryEditDialog dialog = new CategoryEditDialog(panel.dialog, panel.owner, panel.bundle);
    dialog.showDialog();
    // A dialog closed without saving leaves the database and the list untouched.
    if (dialog.isSaved()) {
      try {
        Connection conn = DatabaseManager.connectExisting(panel.database());
        Object category;
        // Which kind of category is created follows only whether the panel has a dialog, not the
        // selection or the typed name.
        if (panel.dialog == null) {
          LookupEntry entry = new LookupEntry();
          entry.setName(dialog.getValue());
          new ItemCategoryDao().insert(conn, entry);
          category = entry;
        } else {
          SupplierCategory supplierCategory = new SupplierCategory();
          supplierCategory.setName(dialog.getValue());
          new CategoryDao().insert(conn, supplierCategory);
          category = supplierCategory;
        }
        conn.commit();
        conn.close();
        panel.categories.add(category);
      } catch (Exception e) {
        // insert leaves a DatabaseException undeclared, so SQL and database failures both land here
        e.printStackTrace();
        ConfigStore.showMessage(panel.owner, panel.bundle.translate("categoryFrame.category"), panel.bundle.translate("categoryFrame.category"), new String[] { e.getMessage() }, null);
      }
      // Runs on success and on failure alike, so the list always shows panel.categories as it now
      // stands.
      panel.refreshList();
    }
  }
}
