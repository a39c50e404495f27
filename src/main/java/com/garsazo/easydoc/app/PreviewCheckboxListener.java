/*
 * Keeps shippingTelField's enabled state, background and the document's showShipTel flag in step
 * with shippingTelCheck, and on deselect blanks both the field and the customer's shipping tel.
 * PaymentDetailsFrame.licenseShown is raised during the change, so PreviewSecondTextListener,
 * which tests it, skips the edit caused by the blanking.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * An inner class that enables/disables the preview second text field for
 * the customer.
 */
final class PreviewCheckboxListener
  implements ItemListener
{
  /**
   * Constructs a PreviewCheckboxListener instance.
   */
  PreviewCheckboxListener(TaxInvoiceFrame owner)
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
      if (owner.documentFrame.shippingTelCheck.isSelected())
      {
        owner.documentFrame.shippingTelField.setEnabled(true);
        owner.documentFrame.shippingTelField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setShowShipTel(true);
      }
      else
      {
        owner.documentFrame.shippingTelField.setText("");
        owner.documentFrame.shippingTelField.setEnabled(false);
        owner.documentFrame.shippingTelField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setShowShipTel(false);
        // Written directly because the raised flag keeps the field listener from pushing the
        // cleared text.
        owner.documentFrame.document.getCustomer().setShippingTel("");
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
