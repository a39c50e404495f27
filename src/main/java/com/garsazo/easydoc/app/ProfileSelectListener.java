package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * This listener is attached to the combo box which holds the print profiles
 * and stores the name of the selected profile in the model.
 *
 */

final class ProfileSelectListener
  implements ItemListener {

  private EditorPanel frame;


  ProfileSelectListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // The name comes from the current selection, not the event item. Deselect and select events of
    // one change therefore store the same name. Items must be PrintSettings.
    frame.window.quoteData.setWatermark(((PrintSettings)
        frame.window.watermarkCombo.getSelectedItem()).getName());
  }

}
