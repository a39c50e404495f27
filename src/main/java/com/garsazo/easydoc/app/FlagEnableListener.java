package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the toggle box. It marks the flag input
 * field active or inactive based on the toggle box property and clears it
 * when inactive.
 *
 */

final class FlagEnableListener
  implements ItemListener {

  private EditorPanel frame;


  FlagEnableListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Uses the check box state, not the event. Only enabling calls afterSave. Disabling drops the
    // model flag first, then empties the field.
    if (frame.window.enableRoundingCheck.isSelected()) {
      frame.window.quoteData.setShowTotal(true);
      frame.window.totalField.setBackground(Colors.ACTIVE);
      frame.window.afterSave();
    }
    else {
      frame.window.quoteData.setShowTotal(false);
      frame.window.totalField.setBackground(Colors.INACTIVE);
      frame.window.totalField.setText("");
    }
  }

}
