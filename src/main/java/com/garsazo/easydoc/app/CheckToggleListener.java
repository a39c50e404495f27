/*
 * Keeps the customer ID field and the packing slip in step with the customer ID checkbox. Ticking
 * it enables the field and turns the ID on. Unticking it clears and disables the field, turns the
 * ID off and blanks the stored customer ID.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CheckToggleListener implements ItemListener
    {
    private PackingSlipSetup parent;

    CheckToggleListener(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Invoked when an item has been selected or deselected.
     */
    @Override
	public void itemStateChanged(ItemEvent e)
        {
        // The static flag stays raised for the whole change, so text listeners that check it skip
        // copying the field's own clearing back. The finally block lowers it even if a step
        // throws.
        DocumentFrame.licenseShown = true;

        try
            {
            if (parent.frame.customerIdCheck.isSelected())
                {
               parent.frame.customerIdField.setEnabled(true);
               parent.frame.customerIdField.setBackground(Colors.enabledBackground);
                parent.frame.packingSlip.setShowCustomerId(true);
                }
            else
                {
                parent.frame.customerIdField.setText("");
                parent.frame.customerIdField.setEnabled(false);
                parent.frame.customerIdField.setBackground(Colors.disabledBackground);
                parent.frame.packingSlip.setShowCustomerId(false);
                parent.frame.packingSlip.getCustomer().setCustomerId("");
                }
            }
        finally
            {
            DocumentFrame.licenseShown = false;
            }
        }

    }
