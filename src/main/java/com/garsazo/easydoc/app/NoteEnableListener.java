package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * This listener is attached to the note toggle and provides simple
 * clearing of the note when the toggle is cleared.
 *
 */

final class NoteEnableListener
  implements ItemListener {

  private EditorPanel frame;


  NoteEnableListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // Uses the check box state, not the event. Clearing empties the field before the model flag
    // drops. Only enabling calls afterSave.
    if (!frame.window.enableNotesCheck.isSelected()) {
      frame.window.notesArea.setText("");
      frame.window.notesArea.setBackground(Colors.INACTIVE);
      frame.window.quoteData.setShowAmountInWords(false);
    }
    else {
      frame.window.quoteData.setShowAmountInWords(true);
      frame.window.notesArea.setBackground(Colors.ACTIVE);
      frame.window.afterSave();
    }
  }

}
