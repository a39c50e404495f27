package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 1 enable" toggle and provides simple
 * clearing of the rate 1 field when the toggle is off.
 *
 */

final class RateEnableListener
  implements ItemListener {
  
  private EditorPanel frame;


  RateEnableListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.rate1Check.isSelected()) {
      frame.window.quoteData.setRate1Enabled(false);
      frame.window.rate1Field.setText("");
      frame.window.quoteData.setRate1Value(0.0);
      frame.window.rate1Field.setBackground(Colors.INACTIVE);
      frame.window.rate1Field.setEditable(false);
    }
    else {
      frame.window.quoteData.setRate1Enabled(true);
      frame.window.rate1Field.setBackground(Colors.ENABLED);
      frame.window.rate1Field.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
