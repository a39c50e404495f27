/*
 * Item listener for a combo box that, on each newly selected item, stores that item in the
 * dialog's fontSize field and refreshes the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontNameListener implements ItemListener {

  private AddressPrintDialog owner;
  private final JComboBox combo;

  FontNameListener( AddressPrintDialog owner, JComboBox combo ) {
    this.owner = owner;
    this.combo = combo;
  }

  public final void itemStateChanged( ItemEvent event ) {

    // A selection change fires both DESELECTED and SELECTED events, so checking for SELECTED
    // refreshes once per change.
    if (event.getStateChange() == ItemEvent.SELECTED) {

      owner.fontSize = (String) combo.getSelectedItem();
      owner.refreshPreview();
    }
  }
}
