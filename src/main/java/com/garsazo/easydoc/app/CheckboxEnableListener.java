/*
 * Keeps the customer id field, its background and the document's show flag in step with
 * customerIdCheck. The static DocumentFrame.licenseShown is raised around the update, so
 * LinkedFieldListener, which tests that flag, does not push the field while it is being blanked;
 * the customer id is then cleared directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * An inner class that enables/disables the Linked field for
 * the customer.
 */
final class CheckboxEnableListener
  implements ItemListener
{
  /**
   * Constructs a CheckboxEnableListener instance.
   */
  CheckboxEnableListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  /**
   * Called when checkbox selected or deselected.
   */
  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    DocumentFrame.licenseShown = true;

    try
    {
      if (owner.documentFrame.customerIdCheck.isSelected())
      {
        owner.documentFrame.customerIdField.setEnabled(true);
        owner.documentFrame.customerIdField.setBackground(Colors.ENABLED_BACKGROUND);
        owner.documentFrame.document.setShowCustomerId(true);
      }
      else
      {
        owner.documentFrame.customerIdField.setText("");
        owner.documentFrame.customerIdField.setEnabled(false);
        owner.documentFrame.customerIdField.setBackground(Colors.DISABLED_BACKGROUND);
        owner.documentFrame.document.setShowCustomerId(false);
        owner.documentFrame.document.getCustomer().setCustomerId("");
      }
    }
    finally
    {
      // Lowering the flag in finally means an exception above cannot leave the flag-checking field
      // listeners switched off.
      DocumentFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
