package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Renames the selected supplier category.
 */
final class SupplierCategoryEditListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryEditListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    SupplierCategory category = panel.getSelectedCategory();
    if (category == null) {
      return;
    }
    CategoryEditDialog dialog = new CategoryEditDialog(panel.dialog, panel.owner, panel.dialog.bundle, category.getName());
    dialog.showDialog();
    if (dialog.isSaved()) {
      category.setName(dialog.getValue());
      try {
        Connection conn = DatabaseManager.connectExisting("easydoc-supplier");
        new CategoryDao().update(conn, category);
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
