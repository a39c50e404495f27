/*
 * Opens the editor for the frame's party type, passing the settings' current document type. It
 * uses SupplierDialog when addressType is SUPPLIER in any letter case and CustomerDialog
 * otherwise.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPartyEditorListener
  implements ActionListener {
  private DocumentFrame form;

  OpenPartyEditorListener(DocumentFrame form) {
    this.form = form;
  }

  public final void actionPerformed(ActionEvent e) {
    if (form.addressType.equalsIgnoreCase("SUPPLIER")) {
      SupplierDialog supplierDialog = new SupplierDialog(form, form.messages,
        true,
        form.settings.getDocumentType());
      supplierDialog.display();
    } else {
      CustomerDialog customerDialog = new CustomerDialog(form, form.messages,
        true,
        form.settings.getDocumentType());
      customerDialog.display();
    }
  }
}
