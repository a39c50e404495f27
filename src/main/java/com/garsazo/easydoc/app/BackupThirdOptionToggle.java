/*
 * When shippingVatCheck changes, this enables or disables shippingVatField, swaps its background
 * colour and tells the invoice whether to show the shipping VAT.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class BackupThirdOptionToggle implements ItemListener
{
	private MainFrame owner;

	BackupThirdOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raised first so that listeners testing DocumentFrame.licenseShown skip the field text
		// set below. The finally block resets it even on an exception.
		DocumentFrame.licenseShown = true;
		try
		{
			if( owner.frame.shippingVatCheck.isSelected() )
			{
				owner.frame.shippingVatField.setEnabled( true );
				owner.frame.shippingVatField.setBackground( Colors.enabledBackground );
				owner.frame.invoice.setShowShipVat( true );
			}

			else
			{
				// Unchecking clears both the field and the stored VAT, so turning the option on
				// again starts from "".
				owner.frame.shippingVatField.setText("");
				owner.frame.shippingVatField.setEnabled( false );
				owner.frame.shippingVatField.setBackground( Colors.disabledBackground );
				owner.frame.invoice.setShowShipVat( false );
				owner.frame.invoice.getCustomer().setShippingVat("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
