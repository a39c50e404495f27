package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.dao.SupplierDao;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * After confirmation, deletes the selected supplier categories and clears the category of their
 * suppliers, on one connection with one commit.
 */
final class SupplierCategoryRemoveListener implements java.awt.event.ActionListener {
  private CategoryPanel panel;

  SupplierCategoryRemoveListener(CategoryPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    SupplierCategory[] selected = panel.dialog.selectedCategories;
    if (selected == null || selected.length == 0) {
      return;
    }
    MessageDialog dialog = new MessageDialog(panel.owner, panel.dialog.bundle,
        panel.dialog.bundle.translate("categoryFrame.deleteCategoryConfirmation"),
        panel.dialog.bundle.translate("categoryFrame.confirmation"));
    dialog.enableDeleteMode();
    if (dialog.showDialog() == javax.swing.JOptionPane.YES_OPTION) {
      try {
        Connection conn = DatabaseManager.connectExisting("easydoc-supplier");
        for (int i = 0; i < selected.length; i++) {
          new CategoryDao().delete(conn, selected[i]);
          new SupplierDao().clearCategory(conn, selected[i].getId());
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
