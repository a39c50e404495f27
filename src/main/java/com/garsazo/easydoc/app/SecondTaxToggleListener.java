/*
 * Turns the second tax row on or off from enableTax2Check, colouring tax1AmountField and enabling
 * the button passed in at construction to match. Both branches end in afterSave.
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

final class SecondTaxToggleListener
  implements ItemListener {

  private EditorPanel frame;
  /**
   * Enabled exactly while enableTax2Check is selected.
   */
  private final JButton button;


  SecondTaxToggleListener(EditorPanel editorPanel, JButton actionButton) {
    frame = editorPanel;
    button = actionButton;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    if (frame.window.enableTax2Check.isSelected()) {
      frame.window.quoteData.setShowTax2(true);
      frame.window.tax1AmountField.setBackground(Colors.ACTIVE);
      button.setEnabled(true);
    }
    else {
      frame.window.quoteData.setShowTax2(false);
      frame.window.tax1AmountField.setText("");
      // Value, amount and percent are all zeroed before the label refresh, so updateTax2Label
      // receives 0.0.
      frame.window.quoteData.setBaseTax2Value(0.0);
      frame.window.quoteData.setBaseTaxAmount2Value(0.0);
      frame.window.quoteData.setBaseTaxPercent2Value(0.0);
      frame.window.updateTax2Label(frame.window.quoteData.getBaseTaxPercent2());
      frame.window.tax1AmountField.setBackground(Colors.INACTIVE);
      button.setEnabled(false);
    }
    frame.window.afterSave();
  }

}
