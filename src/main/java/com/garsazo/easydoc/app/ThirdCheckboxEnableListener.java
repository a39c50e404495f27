/*
 * Keeps shipToField's enabled state, background and the document's showBillVat flag in step with
 * shipToCheck, and on deselect blanks both the field and the customer's billing VAT.
 * PaymentDetailsFrame.licenseShown is raised during the change, so ThirdTextFieldListener, which
 * tests it, skips the edit caused by the blanking.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * An inner class that enables/disables the third text field for
 * the customer.
 */
final class ThirdCheckboxEnableListener
  implements ItemListener
{
  /**
   * Constructs a ThirdCheckboxEnableListener instance.
   */
  ThirdCheckboxEnableListener(TaxInvoiceFrame owner)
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
      if (owner.documentFrame.shipToCheck.isSelected())
      {
        owner.documentFrame.shipToField.setEnabled(true);
        owner.documentFrame.shipToField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setShowBillVat(true);
      }
      else
      {
        owner.documentFrame.shipToField.setText("");
        owner.documentFrame.shipToField.setEnabled(false);
        owner.documentFrame.shipToField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setShowBillVat(false);
        // Written directly because the raised flag keeps the field listener from pushing the
        // cleared text.
        owner.documentFrame.document.getCustomer().setBillingVat("");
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
