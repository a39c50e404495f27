package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 3 enable" toggle and provides simple
 * clearing of the rate 3 field when the toggle is off.
 *
 */

final class ThirdRateEnableListener
  implements ItemListener {
  
  private EditorPanel frame;


  ThirdRateEnableListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.rate3Check.isSelected()) {
      frame.window.quoteData.setRate3Enabled(false);
      frame.window.rate3Field.setText("");
      frame.window.quoteData.setRate3Value(0.0);
      frame.window.rate3Field.setBackground(Colors.INACTIVE);
      frame.window.rate3Field.setEditable(false);
    }
    else {
      frame.window.quoteData.setRate3Enabled(true);
      frame.window.rate3Field.setBackground(Colors.ENABLED);
      frame.window.rate3Field.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
