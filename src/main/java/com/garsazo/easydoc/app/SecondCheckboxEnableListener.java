/*
 * Keeps recipientField's enabled state, background and the document's showBillTel flag in step
 * with useRecipientCheck, and on deselect blanks both the field and the customer's billing tel.
 * PaymentDetailsFrame.licenseShown is raised during the change, so SecondTextFieldListener, which
 * tests it, skips the edit caused by the blanking.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * An inner class that enables/disables the second text field for
 * the customer.
 */
final class SecondCheckboxEnableListener
  implements ItemListener
{
  /**
   * Constructs a SecondCheckboxEnableListener instance.
   */
  SecondCheckboxEnableListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  /**
   * Called when checkbox selected or deselected.
   */
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    PaymentDetailsFrame.licenseShown = true;

    try
    {
      if (owner.documentFrame.useRecipientCheck.isSelected())
      {
        owner.documentFrame.recipientField.setEnabled(true);
        owner.documentFrame.recipientField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setShowBillTel(true);
      }
      else
      {
        owner.documentFrame.recipientField.setText("");
        owner.documentFrame.recipientField.setEnabled(false);
        owner.documentFrame.recipientField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setShowBillTel(false);
        // Written directly because the raised flag keeps the field listener from pushing the
        // cleared text.
        owner.documentFrame.document.getCustomer().setBillingTel("");
      }
    }
    finally
    {
      // Lowered in finally so a failure above cannot leave the flag-checking listeners off.
      PaymentDetailsFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
