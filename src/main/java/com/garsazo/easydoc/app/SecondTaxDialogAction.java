/*
 * Opens a DiscountDialog titled with the translated "inputFrame.inputTax" text and seeded with the
 * model's second tax percent and amount, then writes both back and calls afterSave only when the
 * user confirms.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Brings up the Tax dialog and stores the entered tax in the model.
 *
 */

final class SecondTaxDialogAction
  implements ActionListener {

  private EditorPanel frame;


  SecondTaxDialogAction(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void actionPerformed(ActionEvent event) {
    // Any exception while building the dialog or storing values is swallowed, so afterSave is then
    // skipped.
    try {
      DiscountDialog dialog = new DiscountDialog(frame.window,
          frame.window.messages,
          frame.window.messages.translate("inputFrame.inputTax"),
          frame.window.quoteData.getBaseTaxPercent2(),
          frame.window.quoteData.getBaseTaxAmount2());
      dialog.buildAndShow();

      if (!dialog.isConfirmed()) {
        return;
      }

      frame.window.quoteData.setBaseTaxPercent2Value(dialog.getPercent());
      frame.window.quoteData.setBaseTaxAmount2Value(dialog.getAmount());

      frame.window.afterSave();
    }
    catch (Exception e) {
      // do nothing
    }
  }

}
