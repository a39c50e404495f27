/*
 * Opens a DiscountDialog with the translated "inputFrame.inputTax" title, seeded with the model's
 * base total and third tax amount, and on confirmation stores the dialog's percent as the base
 * total and its amount as the third tax amount.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the Tax dialog and stores the entered tax in the model.
 *
 */

final class ThirdTaxDialogAction
  implements ActionListener {

  private EditorPanel frame;


  ThirdTaxDialogAction(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void actionPerformed(ActionEvent event) {
    // Cancelling returns with no change; a thrown exception is swallowed and afterSave is not
    // reached.
    try {
      DiscountDialog dialog = new DiscountDialog(frame.window,
          frame.window.messages,
          frame.window.messages.translate("inputFrame.inputTax"),
          frame.window.quoteData.getBaseTotal(),
          frame.window.quoteData.getBaseTaxAmount3());
      dialog.buildAndShow();

      if (!dialog.isConfirmed()) {
        return;
      }

      frame.window.quoteData.setBaseTotal(dialog.getPercent());
      frame.window.quoteData.setBaseTaxAmount3Value(dialog.getAmount());

      frame.window.afterSave();
    }
    catch (Exception e) {
      // do nothing
    }
  }

}
