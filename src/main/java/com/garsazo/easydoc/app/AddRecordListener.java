/*
 * Opens an address dialog on a new, empty Customer using the frame's messages, settings, keys and
 * address type. When the user confirms, it appends the collected address to the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class AddRecordListener
  implements ActionListener {
  private DocumentFrame form;
  private final String[] keys;

  AddRecordListener(DocumentFrame form, String[] keys) {
    this.form = form;
    this.keys = keys;
  }

  public final void actionPerformed(ActionEvent e) {
    AddressDialog addressDialog = new AddressDialog(form, form.messages,
      form.settings, this.keys,
      new Customer(), form.addressType);
    addressDialog.buildForm();
    // A dismissed dialog adds nothing.
    if (addressDialog.isConfirmed()) {
      form.addCustomer(addressDialog.collectAddress(), true);
    }
  }
}
