package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the extra text toggle and provides simple
 * toggling for the extra text.
 *
 */

final class ExtraToggleListener3
  implements ItemListener {

  private EditorPanel frame;


  ExtraToggleListener3(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Uses the check box state, not the event. Clearing empties the field before the model flag
    // drops. Only enabling calls afterSave.
    if (!frame.window.extraCheck.isSelected()) {
      frame.window.extraField.setText("");
      frame.window.extraField.setBackground(Colors.INACTIVE);
      frame.window.quoteData.setExtraEnabled(false);
    }
    else {
      frame.window.quoteData.setExtraEnabled(true);
      frame.window.extraField.setBackground(Colors.ACTIVE);
      frame.window.afterSave();
    }
  }

}
