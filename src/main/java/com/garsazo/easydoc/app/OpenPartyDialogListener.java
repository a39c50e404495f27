/*
 * Opens a category dialog suited to the frame's party type: CategoryDialog3 when addressType is
 * SUPPLIER in any letter case, otherwise CategoryListDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPartyDialogListener
  implements ActionListener {
  private DocumentFrame form;

  OpenPartyDialogListener(DocumentFrame form) {
    this.form = form;
  }

  public final void actionPerformed(ActionEvent e) {
    if (form.addressType.equalsIgnoreCase("SUPPLIER")) {
      CategoryDialog3 categoryDialog3 = new CategoryDialog3(form,
        form.messages,
        true);
      categoryDialog3.display();
    } else {
      CategoryListDialog categoryListDialog = new CategoryListDialog(form,
        form.messages, true);
      categoryListDialog.buildAndShow();
    }
  }
}
