/*
 * Keeps the barcode format box and the dialog's barcode setting in step with the barcode check
 * box; an empty barcode string means no barcode.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class BarcodeCheckListener implements ItemListener {

  private NumberingDialog dialog;
  private final JCheckBox checkBox;
  private final SizedComboBox formatBox;
  
  BarcodeCheckListener(NumberingDialog dialog, JCheckBox checkBox, SizedComboBox formatBox) {
    this.dialog = dialog;
    this.checkBox = checkBox;
    this.formatBox = formatBox;
  }

  public final void itemStateChanged(ItemEvent e) {
    // Runs on both tick and untick. Ticking selects the first format and stores "Code 39"
    // explicitly, so the setting is filled even when the selection did not change.
    if (checkBox.isSelected()) {
      formatBox.setEnabled(true);
      formatBox.setSelectedIndex(0);
      this.dialog.setting.setBarcode("Code 39");
      
    } else {
      formatBox.setEnabled(false);
      this.dialog.setting.setBarcode("");
    }
  }
}
