/*
 * Action listener that refreshes the dialog's preview unless events are suppressed while fields
 * are being filled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

  private AddressPrintDialog owner;

  RefreshActionListener( AddressPrintDialog owner ) {
    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    // The radio label listeners set this flag while they fill the address fields.
    if (AddressPrintDialog.suppressEvents) {
      return;
    }

    owner.refreshPreview();
  }
}
