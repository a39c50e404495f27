package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
    <tt>ShippingActionListener</tt> opens the shipping dialog and adds the confirmed entry to the frame.
 */

final class ShippingActionListener implements ActionListener
    {
    private PackingSlipSetup parent;

    ShippingActionListener(PackingSlipSetup parent)
        {
        super();

        this.parent = parent;
        }

    /**
     * Invoked when the action occurs.
     */
    @Override
	public void actionPerformed(ActionEvent e)
        {
        TermEditDialog dialog;

        TermDialog context = new TermDialog(parent.frame, parent.frame.messages);
        dialog = new TermEditDialog(context, parent.frame, parent.frame.messages, "SHIPPING");
        dialog.showDialog();

        // Only a confirmed dialog adds the term text. Cancelling leaves the frame's shipping
        // options unchanged.
        if (dialog.isConfirmed())
            {
        	parent.frame.addShippingOption(dialog.getTermText());
            }
        }
    }
