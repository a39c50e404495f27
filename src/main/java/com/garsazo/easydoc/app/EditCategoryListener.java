/*
 * Renames the selected category. It requires a non-empty first selection and opens the edit dialog
 * prefilled with the current name. On confirmation the new name is checked against every other
 * category by exact match. When unique, it is written to the selected object and to the database,
 * and the panel is then re-sorted.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DbMaintenance;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.report.Category;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

final class EditCategoryListener implements java.awt.event.ActionListener {

  private CategoryListPanel panel;

  EditCategoryListener(CategoryListPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    if ((panel.dialog.selectedCategories != null) && (panel.dialog.selectedCategories.length > 0) &&
            (panel.dialog.selectedCategories[0] != null) &&
            (panel.dialog.selectedCategories[0].toString().length() > 0)) {
      // An id of 0 stops the edit with a notice before any dialog opens.
      if (panel.dialog.selectedCategories[0].getId() == 0L) {
        String[] buttonNames = new String[]{this.panel.dialog.messages.translate("categoryFrame.cannotDelete")};
        ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), buttonNames, null);
        return;
      }
      CategoryEditDialog2 dialog = new CategoryEditDialog2(panel.dialog, panel.owner, this.panel.dialog.messages, panel.dialog.selectedCategories[0].toString());
      dialog.buildLayout();
      if (dialog.isConfirmed()) {
        try {
          Connection conn = DatabaseManager.connectExisting("easydoc-customer");

          boolean unique = true;
          if (this.panel.categories != null) {
            for (Category itCategory : (ArrayList<Category>) this.panel.categories) {
              // The id test skips the entry being edited, so saving an unchanged name is not
              // reported as a duplicate.
              if ((itCategory.getName().equals(dialog.getCategoryName()))
                      && (itCategory.getId() !=
                      this.panel.dialog.selectedCategories[0].getId())) {
                unique = false;
              }
            }
          }
          if (unique) {
            // The name changes on the shared Category object, the same instance held in the
            // panel's list, before the database update runs.
            this.panel.dialog.selectedCategories[0].setName(dialog.getCategoryName());

            Category category = this.panel.dialog.selectedCategories[0];
            DbMaintenance maintenance = new DbMaintenance();
            maintenance.updateCategory(conn, category);
          }
          else
          {
            String[] buttonNames = new String[]{this.panel.dialog.messages.translate("ccFrame.duplicateRecord2")};
            ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), buttonNames, null);
          }

          conn.commit();
          conn.close();
        } catch (SQLException e) {
          e.printStackTrace();
        } catch (DatabaseException g) {
          g.printStackTrace();
        }

        // Writes the selected object back at the panel's selectedIndex. That index is the lowest
        // selected row, so it is the same position as selectedCategories[0], because list rows
        // follow the categories order.
        this.panel.categories.set(this.panel.selectedIndex, this.panel.dialog.selectedCategories[0]);

        this.panel.refreshList();
      }
    }
  }
}
