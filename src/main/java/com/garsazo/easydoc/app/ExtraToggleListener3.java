/*
 * Keeps the payment terms field and the model's total-before-tax flag in step with
 * enablePaymentTermsCheck, reading the check box's current state on each item event rather than
 * the event itself.
 */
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
    // Unchecking clears and greys the field but does not call afterSave; only the checked branch
    // does.
    if (!frame.window.enablePaymentTermsCheck.isSelected()) {
      frame.window.paymentTermsField.setText("");
      frame.window.paymentTermsField.setBackground(Colors.INACTIVE);
      frame.window.quoteData.setShowTotalBeforeTax(false);
    }
    else {
      frame.window.quoteData.setShowTotalBeforeTax(true);
      frame.window.paymentTermsField.setBackground(Colors.ACTIVE);
      frame.window.afterSave();
    }
  }

}
