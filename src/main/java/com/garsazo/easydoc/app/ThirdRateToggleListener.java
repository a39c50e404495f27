package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the "rate 3 enable" toggle and provides simple
 * clearing of the rate 3 field when the toggle is off.
 *
 */

final class ThirdRateToggleListener
  implements ItemListener {

  private EditorPanel frame;


  ThirdRateToggleListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Reads the check box, not the event, so only its final state counts. Unchecking zeroes the
    // model value as well as emptying the text.
    if (!frame.window.enableDueDateCheck.isSelected()) {
      frame.window.quoteData.setShowInsurance(false);
      frame.window.dueDateField.setText("");
      frame.window.quoteData.setInsurance(0.0);
      frame.window.dueDateField.setBackground(Colors.INACTIVE);
      frame.window.dueDateField.setEditable(false);
    }
    else {
      frame.window.quoteData.setShowInsurance(true);
      frame.window.dueDateField.setBackground(Colors.ENABLED);
      frame.window.dueDateField.setEditable(true);
    }
    // Runs for both states, after the model has been updated.
    frame.window.afterSave();
  }

}
