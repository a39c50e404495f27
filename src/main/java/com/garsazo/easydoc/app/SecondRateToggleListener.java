package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 2 enable" toggle and provides simple
 * clearing of the rate 2 field when the toggle is off.
 *
 */

final class SecondRateToggleListener
  implements ItemListener {
  
  private EditorPanel frame;


  SecondRateToggleListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.enableUnitCheck.isSelected()) {
      frame.window.quoteData.setShowPackaging(false);
      frame.window.unitPriceField.setText("");
      frame.window.quoteData.setPackaging(0.0);
      frame.window.unitPriceField.setBackground(Colors.INACTIVE);
      frame.window.unitPriceField.setEditable(false);
    }
    else {
      frame.window.quoteData.setShowPackaging(true);
      frame.window.unitPriceField.setBackground(Colors.ENABLED);
      frame.window.unitPriceField.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
