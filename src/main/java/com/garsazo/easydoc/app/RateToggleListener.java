package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate enable" toggle and provides simple
 * clearing of the rate field when the toggle is off.
 *
 */

final class RateToggleListener
  implements ItemListener {

  private EditorPanel frame;


  RateToggleListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.enableDepositCheck.isSelected()) {
      frame.window.quoteData.setShowShipping(false);
      frame.window.depositField.setText("");
      frame.window.quoteData.setShipping(0.0);
      frame.window.depositField.setBackground(Colors.INACTIVE);
      frame.window.depositField.setEditable(false);
    }
    else {
      frame.window.quoteData.setShowShipping(true);
      frame.window.depositField.setBackground(Colors.ENABLED);
      frame.window.depositField.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
