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
    // The shared flag stops the field listeners from pushing text while this method edits the
    // second text field. The finally block clears it even if a call throws.
    PaymentDetailsFrame.licenseShown = true;

    try
    {
      if (owner.documentFrame.secondCheckbox.isSelected())
      {
        owner.documentFrame.secondTextField.setEnabled(true);
        owner.documentFrame.secondTextField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setSecondEnabled(true);
      }
      else
      {
        // Unchecking empties both the field and the customer's second text, so the customer is
        // left with no stale value behind a disabled field.
        owner.documentFrame.secondTextField.setText("");
        owner.documentFrame.secondTextField.setEnabled(false);
        owner.documentFrame.secondTextField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setSecondEnabled(false);
        owner.documentFrame.document.getCustomer().setSecondText("");
      }
    }
    finally
    {
      PaymentDetailsFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
