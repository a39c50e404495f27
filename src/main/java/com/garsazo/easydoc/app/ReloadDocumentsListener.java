/*
 * Loads the customers of every selected category into the owning DocumentFrame when OK is pressed.
 * One connection is opened, and each category id is passed to CustomerStore. Each returned
 * customer is added with addCustomer(c, false), and then the connection is closed. Database errors
 * are printed to standard error, and the dialog stays open.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

final class ReloadDocumentsListener implements java.awt.event.ActionListener {

  private CategoryListDialog dialog;

  ReloadDocumentsListener(CategoryListDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    // The dialog's owner must be a DocumentFrame; any other frame makes this cast throw
    // ClassCastException.
    DocumentFrame frame = (DocumentFrame)dialog.owner;
    Category[] categories = dialog.selectedCategories;
    try {
      Connection connection = DatabaseManager.connectExisting("easydoc-customer");
      for (int i = 0; i < categories.length;i++)
      {
        long categoryId = categories[i].getId();
        ArrayList customers = new ArrayList();
        CustomerStore store = new CustomerStore();
        customers = store.loadCustomersByCategory(connection,categoryId);
        Iterator it = customers.iterator();
        while (it.hasNext())
        {
          Customer c = (Customer)it.next();
          frame.addCustomer(c,false);
        }

      }
      connection.close();
    }
    catch (DatabaseException e)
    {
      e.printStackTrace();
    } catch (SQLException f)
    {
      f.printStackTrace();
    }
  }
}
