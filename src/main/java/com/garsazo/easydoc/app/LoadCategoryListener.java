/*
 * Handles the Load button of CategoryDialog3. For each category in the dialog's selectedCategories
 * it fetches that category's suppliers from the easydoc-supplier database and adds each one as a
 * new Customer to the owning DocumentFrame. Only billing data is copied, errors are printed rather
 * than shown, and the dialog stays open afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.dao.SupplierDao;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class LoadCategoryListener
        implements ActionListener
{
    private CategoryDialog3 dialog;

    LoadCategoryListener(CategoryDialog3 dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            // The owner must be an DocumentFrame; otherwise the cast fails and the outer catch
            // prints the stack trace.
            DocumentFrame applicationWindow = (DocumentFrame) this.dialog.owner;
            // Read when the button is pressed, so it holds whatever the dialog has stored at that
            // moment.
            SupplierCategory[] supplierCategories = this.dialog.selectedCategories;

            try
            {
                // One connection serves every category's query and is closed after the last one.
                Connection connection = DatabaseManager.connectExisting("easydoc-supplier");
                for (int i = 0; i < supplierCategories.length; i++)
                {
                    long categoryId = supplierCategories[i].getId();
                    SupplierDao supplierDao = new SupplierDao();
                    ArrayList suppliers = supplierDao.findByCategory(connection, categoryId);
                    Iterator iterator = suppliers.iterator();
                    // Each supplier of the category is added as a customer
                    while (iterator.hasNext())
                    {
                        Supplier supplier = (Supplier) iterator.next();
                        // The copied fields are bill-to, the six billing address lines, the
                        // telephone number and the VAT number; nothing else of the supplier is
                        // carried over.
                        Customer customer = new Customer();
                        customer.setBillTo(supplier.getBillto());
                        customer.setBillingAddress1(supplier.getBillingAddress1());
                        customer.setBillingAddress2(supplier.getBillingAddress2());
                        customer.setBillingAddress3(supplier.getBillingAddress3());
                        customer.setBillingAddress4(supplier.getBillingAddress4());
                        customer.setBillingAddress5(supplier.getBillingAddress5());
                        customer.setBillingAddress6(supplier.getBillingAddress6());
                        customer.setBillingTel(supplier.getBillingTel());
                        customer.setBillingVat(supplier.getBillingVat());
                        // Every customer added this way is passed false as the second argument.
                        applicationWindow.addCustomer(customer, false);
                    }
                }
                connection.close();
            }
            catch (DatabaseException ex)
            {
                ex.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
