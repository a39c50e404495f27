package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * This listener is attached to the currency combo box. It stores the
 * selected currency in the model and refreshes when the model asks for it.
 *
 */

final class OptionSelectListener
  implements ItemListener {

  private EditorPanel frame;


  OptionSelectListener(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void itemStateChanged(ItemEvent event) {
    // A combo change fires a deselect and a select event, and both store the current selection.
    // Items must be Currency2.
    frame.window.quoteData.setCurrency((Currency2)
        frame.window.currencyBox.getSelectedItem());
    // afterSave runs only when the currency has changed.
    if (frame.window.quoteData.isCurrencyChanged()) {
      frame.window.afterSave();
    }
  }

}
