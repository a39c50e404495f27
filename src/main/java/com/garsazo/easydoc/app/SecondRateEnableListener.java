package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 2 enable" toggle and provides simple
 * clearing of the rate 2 field when the toggle is off.
 *
 */

final class SecondRateEnableListener
  implements ItemListener {
  
  private EditorPanel frame;


  SecondRateEnableListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.rate2Check.isSelected()) {
      frame.window.quoteData.setRate2Enabled(false);
      frame.window.rate2Field.setText("");
      frame.window.quoteData.setRate2Value(0.0);
      frame.window.rate2Field.setBackground(Colors.INACTIVE);
      frame.window.rate2Field.setEditable(false);
    }
    else {
      frame.window.quoteData.setRate2Enabled(true);
      frame.window.rate2Field.setBackground(Colors.ENABLED);
      frame.window.rate2Field.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
