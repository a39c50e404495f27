/*
 * Enables or disables the third tax row from enableTax3Check, updating the model's show flag,
 * tax2AmountField's colour and the supplied button together, with afterSave after both branches.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the tax enable toggle and allows custom
 * activation of tax rows based on whether it is activated.
 *
 */

final class ThirdTaxToggleListener2
  implements ItemListener {

  private EditorPanel frame;
  /**
   * Enabled exactly while enableTax3Check is selected.
   */
  private final JButton button;


  ThirdTaxToggleListener2(EditorPanel editorPanel, JButton actionButton) {
    frame = editorPanel;
    button = actionButton;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    if (frame.window.enableTax3Check.isSelected()) {
      frame.window.quoteData.setShowTax3(true);
      frame.window.tax2AmountField.setBackground(Colors.ACTIVE);
      button.setEnabled(true);
    }
    else {
      frame.window.quoteData.setShowTax3(false);
      frame.window.tax2AmountField.setText("");
      // The tax value, amount and base total are zeroed before the label refresh, so
      // updateTax3Label receives 0.0.
      frame.window.quoteData.setBaseTax3Value(0.0);
      frame.window.quoteData.setBaseTaxAmount3Value(0.0);
      frame.window.quoteData.setBaseTotal(0.0);
      frame.window.updateTax3Label(frame.window.quoteData.getBaseTotal());
      frame.window.tax2AmountField.setBackground(Colors.INACTIVE);
      button.setEnabled(false);
    }
    frame.window.afterSave();
  }

}
