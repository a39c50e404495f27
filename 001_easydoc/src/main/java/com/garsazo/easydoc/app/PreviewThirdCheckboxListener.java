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
    // The shared flag stops the field listeners from pushing text while this method edits the
    // preview third text field. The finally block clears it even if a call throws.
    PaymentDetailsFrame.licenseShown = true;

    try
    {
      if (owner.documentFrame.previewThirdCheckbox.isSelected())
      {
        owner.documentFrame.previewThirdText.setEnabled(true);
        owner.documentFrame.previewThirdText.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setPreviewThirdEnabled(true);
      }
      else
      {
        // Unchecking empties both the preview field and the customer's preview third text, so the
        // customer is left with no stale value behind a disabled field.
        owner.documentFrame.previewThirdText.setText("");
        owner.documentFrame.previewThirdText.setEnabled(false);
        owner.documentFrame.previewThirdText.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setPreviewThirdEnabled(false);
        owner.documentFrame.document.getCustomer().setPreviewThirdText("");
      }
    }
    finally
    {
      PaymentDetailsFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
