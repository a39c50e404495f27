/*
 * Change listener that refreshes the dialog's preview unless events are suppressed while the
 * address fields are being filled.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshOnChangeListener implements ChangeListener {

  private AddressPrintDialog owner;

  RefreshOnChangeListener( AddressPrintDialog owner ) {
    this.owner = owner;
  }

  public final void stateChanged( ChangeEvent e ) {
    // Returns early while a label listener fills the fields, since that listener refreshes once
    // afterwards.
    if (AddressPrintDialog.suppressEvents) {
      return;
    }

    owner.refreshPreview();
  }
}
