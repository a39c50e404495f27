/*
 * Adds a new category from the category list's toolbar. It opens a blank modal edit dialog, and
 * once the user confirms, compares the entered name with every loaded category. When no exact
 * match exists it inserts the category through DbMaintenance and appends it to the panel's shared
 * list; otherwise it shows a duplicate notice. The panel is then re-sorted and redrawn.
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

final class AddCategoryListener implements java.awt.event.ActionListener {

  private CategoryListPanel panel;

  AddCategoryListener(CategoryListPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    CategoryEditDialog2 dialog = new CategoryEditDialog2(panel.dialog, panel.owner, panel.dialog.messages);
    // The dialog is modal and buildLayout ends by showing it, so this call returns only after the
    // dialog has closed and isConfirmed no longer changes.
    dialog.buildLayout();

    if (dialog.isConfirmed()) {
      try {
        Connection conn = DatabaseManager.connectExisting("easydoc-customer");
        boolean unique = true;

        if (this.panel.categories != null)
        {
          for (Category itCategory : (ArrayList<Category>) this.panel.categories) {


            // Matching uses String.equals, so it is case-sensitive: "Tax" is accepted even when
            // "tax" already exists.
            if (itCategory.getName().equals(dialog.getCategoryName()))
            {
              unique = false;
            }


          }
        }

        if (unique) {
          Category category = new Category();
          category.setName(dialog.getCategoryName());

          DbMaintenance maintenance = new DbMaintenance();
          maintenance.addCategory(conn, category);
          // Adding to the shared list lets refreshList show the new entry without reloading from
          // the database.
          panel.categories.add(category);
        } else {
          String[] buttonNames = new String[]{this.panel.dialog.messages.translate("ccFrame.duplicateRecord1")};
          ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), buttonNames, null);
        }

        // The commit also runs after a duplicate. Database errors are shown to the user, and the
        // list is refreshed either way.
        conn.commit();
        conn.close();
      } catch (SQLException e) {
        showError(e);
      } catch(DatabaseException e) {
        showError(e);
      }

      panel.refreshList();
    }
  }

  /**
   * Shows the exception's message through the same notice helper used elsewhere, titled with the
   * category label.
   */
  private void showError(Exception e) {
    String[] message = new String[]{e.getMessage()};
    ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), message, null);
  }
}
