/*
 * Copies the format chosen in the combo box into the numbering dialog's setting whenever the
 * selection changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class BarcodeFormatListener implements ItemListener {
  
  private NumberingDialog dialog;
  private final SizedComboBox formatBox;

  BarcodeFormatListener(NumberingDialog dialog, SizedComboBox formatBox) {
    this.dialog = dialog;
    this.formatBox = formatBox;
  }
  
  public final void itemStateChanged(ItemEvent e) {
    // Fires for both the deselect and the select event, and each writes the current selection, so
    // the final value wins.
    this.dialog.setting.setBarcode((String)formatBox.getSelectedItem());
  }
}
