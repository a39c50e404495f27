/*
 * Deletes the selected categories from the customer database after a yes/no confirmation, then
 * updates the panel's shared in-memory list and redraws it sorted. The database work reads
 * panel.dialog.selectedCategories, while the list update reads panel.selectedIndex, so both must
 * describe the current selection before the click. Database failures show the cannot-delete
 * message and return before the list is touched.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DbMaintenance;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.report.Category;

import java.sql.Connection;
import java.sql.SQLException;

final class RemoveCategoryListener implements java.awt.event.ActionListener {

  private CategoryListPanel panel;

  RemoveCategoryListener(CategoryListPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    // Id 0 on any selected entry refuses the whole removal.
    if ((panel.dialog.selectedCategories != null) && (panel.dialog.selectedCategories.length > 0) && (panel.dialog.selectedCategories[0].toString().length() > 0)) {
      boolean protectedSelected = false;
      // The loop never stops early; ids 5, 0, 7 leave the flag false, then true, then true.
      for (int i = 0; i < panel.dialog.selectedCategories.length; i++) {
        protectedSelected |= panel.dialog.selectedCategories[i].getId() == 0L;
      }
      if (protectedSelected) {
        String[] buttonNames = new String[]{this.panel.dialog.messages.translate("categoryFrame.cannotDelete")};
        ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), buttonNames, null);
        return;
      }
      MessageDialog dialog = new MessageDialog(panel.owner, panel.dialog.messages, this.panel.dialog.messages.translate("categoryFrame.deleteCategoryConfirmation"), this.panel.dialog.messages.translate("categoryFrame.confirmation"));
      dialog.enableDeleteMode();
      // Only YES_OPTION deletes; any other answer changes nothing.
      int ans = dialog.showDialog();
      if (ans == javax.swing.JOptionPane.YES_OPTION) {

        // A failure on any category skips the commit and the list update, so the screen keeps
        // every row.
        try {
          Connection conn = DatabaseManager.connectExisting("easydoc-customer");
          // Each selected category is deleted and its customers' category cleared, all on one
          // connection with one commit.
          for (int i = 0; i < panel.dialog.selectedCategories.length; i++) {
            Category category = panel.dialog.selectedCategories[i];
            DbMaintenance maintenance = new DbMaintenance();
            maintenance.deleteCategory(conn, category);
            // The id is read after deleteCategory, and clearCategory uses it on the same
            // connection, so neither change is committed without the other.
            long selectedCategoryId = panel.dialog.selectedCategories[i].getId();
            CustomerStore customerDao = new CustomerStore();
            customerDao.clearCategory(conn, selectedCategoryId);
          }

          // Deletions and cleared customer categories become visible together only here.
          conn.commit();
          conn.close();
        } catch (SQLException e) {
          showDeleteFailed();
          return;
        } catch(DatabaseException e) {
          showDeleteFailed();
          return;
        }

        // Only the row at selectedIndex leaves the in-memory list, however many rows were
        // selected.
        this.panel.categories.remove(this.panel.selectedIndex);
        // An emptied list is given one new Category.
        if (this.panel.categories.size() == 0) {
          this.panel.categories.add(new Category());
        }
        this.panel.refreshList();
      }
    }
  }

  /**
   * Both exception types end here with the same cannot-delete text; the exception's own message is
   * not shown, unlike the add listener's error dialog.
   */
  private void showDeleteFailed() {
    String[] buttonNames = new String[]{this.panel.dialog.messages.translate("categoryFrame.cannotDelete")};
    ConfigStore.showMessage(this.panel.owner, this.panel.dialog.messages.translate("categoryFrame.category"), this.panel.dialog.messages.translate("categoryFrame.category"), buttonNames, null);
  }
}
