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
        // While this static flag is set, the text listeners return at once. Clearing valueField
        // here therefore does not write into the record.
        PaymentDetailsFrame.licenseShown = true;
        try
        {
            if (!owner.document.editableBox.isSelected())
            {
                // Unticking empties the field and locks it. Ticking again only unlocks it and does
                // not restore the old text.
                owner.document.valueField.setText("");
                owner.document.valueField.setBackground(
                        Colors.DISABLED_BACKGROUND);
                owner.document.valueField.setEditable(false);
                owner.document.record.setValueEnabled(false);
            }
            else
            {
                owner.document.record.setValueEnabled(true);
                owner.document.valueField.setBackground(
                        Colors.EDITABLE_BACKGROUND);
                owner.document.valueField.setEditable(true);
            }
        }
        finally
        {
            PaymentDetailsFrame.licenseShown = false;
        }
    }
}
