/*
 * Copies the name of the ReferenceType selected in the frame's typeCombo into the document's sales
 * rep each time the combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class ComboSelectionListener12 implements ItemListener
{
    private TaxInvoiceFrame owner;
    
    ComboSelectionListener12(TaxInvoiceFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // The cast is unchecked, so a combo item of any other type would throw ClassCastException
        // here.
        owner.documentFrame.document.setSalesRep(((ReferenceType)owner.documentFrame.typeCombo.getSelectedItem()).getName());
    }
}
