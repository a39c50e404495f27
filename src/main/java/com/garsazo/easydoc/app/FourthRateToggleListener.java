package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 4 enable" toggle and provides simple
 * clearing of the rate 4 field when the toggle is off.
 *
 */

final class FourthRateToggleListener
  implements ItemListener {

  private EditorPanel frame;


  FourthRateToggleListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.enableValidCheck.isSelected()) {
      frame.window.quoteData.setShowRounding(false);
      frame.window.validUntilField.setText("");
      frame.window.quoteData.setRounding(0.0);
      frame.window.validUntilField.setBackground(Colors.INACTIVE);
      frame.window.validUntilField.setEditable(false);
    }
    else {
      frame.window.quoteData.setShowRounding(true);
      frame.window.validUntilField.setBackground(Colors.ENABLED);
      frame.window.validUntilField.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
