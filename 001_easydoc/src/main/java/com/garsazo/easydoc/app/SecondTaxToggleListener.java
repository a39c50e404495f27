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
  private final JButton button;


  SecondTaxToggleListener(EditorPanel editorPanel, JButton actionButton) {
    frame = editorPanel;
    button = actionButton;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // The dialog button follows the check box. It is enabled only while this tax is on.
    if (frame.window.tax2Check.isSelected()) {
      frame.window.model.setTax2Enabled(true);
      frame.window.tax2Field.setBackground(Colors.ACTIVE);
      button.setEnabled(true);
    }
    else {
      // Turning tax off zeroes base, amount and percent and empties the field. This happens before
      // the labels are passed on, so no old values remain.
      frame.window.model.setTax2Enabled(false);
      frame.window.tax2Field.setText("");
      frame.window.model.setTax2Base(0.0);
      frame.window.model.setTax2Amount(0.0);
      frame.window.model.setTax2Percent(0.0);
      frame.window.exportPdf(frame.window.model.getTax2Labels());
      frame.window.tax2Field.setBackground(Colors.INACTIVE);
      button.setEnabled(false);
    }
    // Runs for both states.
    frame.window.afterSave();
  }

}
