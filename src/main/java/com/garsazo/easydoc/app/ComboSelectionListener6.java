package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

final class ComboSelectionListener6 implements ItemListener
    {
    private PackingSlipSetup parent;

    ComboSelectionListener6(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Invoked when an item has been selected or deselected.
     */
    @Override
	public void itemStateChanged(ItemEvent e)
        {
        // Get the packing reference status
        ReferenceStatus item = (ReferenceStatus) parent.frame.statusCombo.getSelectedItem();

        // Set the packing reference status
        parent.frame.packingSlip.setShippingTerm(item.getName());
        }

    }
