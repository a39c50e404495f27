/*
 * Keeps shippingVatField's enabled state, background and the document's showShipVat flag in step
 * with shippingVatCheck, and on deselect blanks both the field and the customer's shipping VAT.
 * PaymentDetailsFrame.licenseShown is raised during the change, so PreviewThirdTextListener, which
 * tests it, skips the edit caused by the blanking.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * An inner class that enables/disables the preview third text field for
 * the customer.
 */
final class PreviewThirdCheckboxListener
  implements ItemListener
{
  /**
   * Constructs a PreviewThirdCheckboxListener instance.
   */
  PreviewThirdCheckboxListener(TaxInvoiceFrame owner)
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
      if (owner.documentFrame.shippingVatCheck.isSelected())
      {
        owner.documentFrame.shippingVatField.setEnabled(true);
        owner.documentFrame.shippingVatField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setShowShipVat(true);
      }
      else
      {
        owner.documentFrame.shippingVatField.setText("");
        owner.documentFrame.shippingVatField.setEnabled(false);
        owner.documentFrame.shippingVatField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setShowShipVat(false);
        // Written directly because the raised flag keeps the field listener from pushing the
        // cleared text.
        owner.documentFrame.document.getCustomer().setShippingVat("");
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
