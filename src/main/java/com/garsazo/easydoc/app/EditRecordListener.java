/*
 * Edits the customer behind the selected table row in an address dialog. On confirmation it writes
 * the result back to both the frame's customer list and the visible address table.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import com.garsazo.easydoc.report.Customer;

final class EditRecordListener
  implements ActionListener {
  private DocumentFrame form;
  private final String[] keys;
  private final JTable table;

  EditRecordListener(DocumentFrame form, String[] keys,
                     JTable table) {
    this.form = form;
    this.keys = keys;
    this.table = table;
  }

  public final void actionPerformed(ActionEvent e) {
    // Seeds the dialog with the customer at the table's selected row, which relies on the customer
    // list and the table rows sharing indices.
    AddressDialog addressDialog = new AddressDialog(form, form.messages,
      form.settings, this.keys,
      (Customer) form.selectedCustomers.get(
        table.getSelectedRow()),
      form.addressType);
    addressDialog.buildForm();
    if (addressDialog.isConfirmed()) {
      // The selected row is read again once the dialog returns, and the list entry and that row's
      // cells are replaced at that index.
      int row = table.getSelectedRow();
      Customer address = addressDialog.collectAddress();
      form.selectedCustomers.set(row, address);
      Object[] oa = new Object[] {
        address.getBillTo(), address.getBillingAddressLine(),
        address.getShipTo(), address.getShippingAddressLine()
      };
      // Columns 0 to 3 take bill-to, billing line, ship-to and shipping line, in the order of the
      // array above.
      for (int j = 0; j < 4; j++) {
        form.addressTable.setValueAt(oa[j], row, j);
      }
    }
  }
}
