/*
 * Follows nestedCheckBox to switch nestedField and the document's value between enabled and
 * disabled. Unticking empties the field, gives it the disabled background, makes it read-only and
 * disables the value. Ticking enables the value and restores the editable background and editing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleEditableListener implements ItemListener
{
    private TaxInvoiceFrame owner;
    
    ToggleEditableListener(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // The static flag stays raised during these changes so that TextChangeListener3 ignores
        // any events they cause. The finally block lowers it even if a step throws.
        PaymentDetailsFrame.licenseShown = true;
        try
        {
            if (!owner.documentFrame.nestedCheckBox.isSelected())
            {
                owner.documentFrame.nestedField.setText("");
                owner.documentFrame.nestedField.setBackground(
                        Colors.DISABLED_BACKGROUND);
                owner.documentFrame.nestedField.setEditable(false);
                owner.documentFrame.document.setValueEnabled(false);
            }
            else
            {
                owner.documentFrame.document.setValueEnabled(true);
                owner.documentFrame.nestedField.setBackground(
                        Colors.EDITABLE_BACKGROUND);
                owner.documentFrame.nestedField.setEditable(true);
            }
        }
        finally
        {
            PaymentDetailsFrame.licenseShown = false;
        }
    }
}
