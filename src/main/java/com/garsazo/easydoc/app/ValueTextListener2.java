package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ValueTextListener2 implements DocumentListener
    {
    private PackingSlipSetup parent;

    ValueTextListener2(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Gives notification that there was an insert into the document.
     */
    @Override
	public void insertUpdate(DocumentEvent e)
        {
        pushValue();
        }

    /**
     * Gives notification that a portion of the document has been removed.
     */
    @Override
	public void removeUpdate(DocumentEvent e)
        {
        pushValue();
        }

    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    @Override
	public void changedUpdate(DocumentEvent e)
        {
        pushValue();
        }

    /**
     * Copies the trimmed value into the document details on every edit. This is skipped while
     * DocumentWindow.licenseShown is set, for example while the value checkbox clears the field.
     */
    private void pushValue()
        {
        if (!DocumentWindow.licenseShown)
            {
            parent.frame.packingSlip.getCustomer().setCustomerId(parent.frame.customerIdField.getText().trim());
            }

        }
    }
