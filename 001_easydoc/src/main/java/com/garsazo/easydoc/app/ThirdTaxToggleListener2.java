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
  private final JButton button;


  ThirdTaxToggleListener2(EditorPanel editorPanel, JButton actionButton) {
    frame = editorPanel;
    button = actionButton;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // The dialog button follows the check box. It is enabled only while this tax is on.
    if (frame.window.tax3Check.isSelected()) {
      frame.window.model.setTax3Enabled(true);
      frame.window.tax3Field.setBackground(Colors.ACTIVE);
      button.setEnabled(true);
    }
    else {
      // Turning tax off zeroes base, amount and percent and empties the field. This happens before
      // the labels are passed on, so no old values remain.
      frame.window.model.setTax3Enabled(false);
      frame.window.tax3Field.setText("");
      frame.window.model.setTax3Base(0.0);
      frame.window.model.setTax3Amount(0.0);
      frame.window.model.setTax3Percent(0.0);
      frame.window.saveToFile(frame.window.model.getTax3Labels());
      frame.window.tax3Field.setBackground(Colors.INACTIVE);
      button.setEnabled(false);
    }
    // Runs for both states.
    frame.window.afterSave();
  }

}
