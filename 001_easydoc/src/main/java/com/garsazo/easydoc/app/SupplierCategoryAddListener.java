package com.garsazo.easydoc.app;

import java.sql.Connection;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Asks for the name of a new supplier category and inserts it.
 */
final class SupplierCategoryAddListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryAddListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    CategoryEditDialog dialog = new CategoryEditDialog(panel.dialog, panel.owner, panel.dialog.bundle);
    dialog.showDialog();
    if (dialog.isSaved()) {
      SupplierCategory category = new SupplierCategory();
      category.setName(dialog.getValue());
      try {
        Connection conn = DatabaseManager.connectExisting("easydoc-supplier");
        new CategoryDao().insert(conn, category);
        conn.commit();
        conn.close();
        panel.categories.add(category);
      } catch (Exception e) {
        // insert leaves a DatabaseException undeclared, so SQL and database failures both land here
        e.printStackTrace();
      }
      panel.refreshList();
    }
  }
}
