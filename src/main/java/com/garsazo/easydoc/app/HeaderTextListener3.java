package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class HeaderTextListener3 implements DocumentListener
    {
    private PackingSlipSetup parent;

    HeaderTextListener3(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    /**
     * Gives notification that there was an insert into the document.
     */
    @Override
	public void insertUpdate(DocumentEvent e)
        {
        pushHeader();
        }

    /**
     * Gives notification that a portion of the document has been removed.
     */
    @Override
	public void removeUpdate(DocumentEvent e)
        {
        pushHeader();
        }

    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    @Override
	public void changedUpdate(DocumentEvent e)
        {
        pushHeader();
        }

    /**
     * Copies the trimmed ship-to text into the document customer on every edit. This is skipped while
     * DocumentFrame.licenseShown is set, so changes the window makes itself are not written back.
     */
    private void pushHeader()
        {
        if (!DocumentFrame.licenseShown)
            {
           parent.frame.packingSlip.getCustomer().setShipTo(parent.frame.shipToField.getText().trim());
            }

        }
    }
