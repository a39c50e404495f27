/*
 * Switches the first tax row from enableTax1Check, setting the model's show flag, the colour of
 * taxAmountField and the enabled state of the given button. afterSave runs after either branch.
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

final class TaxToggleListener3
  implements ItemListener {

  private EditorPanel frame;
  /**
   * Kept enabled exactly while enableTax1Check is selected.
   */
  private final JButton button;


  TaxToggleListener3(EditorPanel editorPanel, JButton actionButton) {
    frame = editorPanel;
    button = actionButton;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    if (frame.window.enableTax1Check.isSelected()) {
      frame.window.quoteData.setShowTax(true);
      frame.window.taxAmountField.setBackground(Colors.ACTIVE);
      button.setEnabled(true);
    }
    else {
      frame.window.quoteData.setShowTax(false);
      frame.window.taxAmountField.setText("");
      // The tax value, amount and percent are cleared first so that updateTax1Label is handed the
      // new 0.0 percent.
      frame.window.quoteData.setBaseTaxValue(0.0);
      frame.window.quoteData.setBaseTaxAmountValue(0.0);
      frame.window.quoteData.setBaseTaxPercentValue(0.0);
      frame.window.updateTax1Label(frame.window.quoteData.getBaseTaxPercent());
      frame.window.taxAmountField.setBackground(Colors.INACTIVE);
      button.setEnabled(false);
    }
    frame.window.afterSave();
  }

}
