/*
 * When shippingTelCheck changes, this enables or disables shippingTelField, recolours it and
 * records on the invoice whether the shipping telephone is shown.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class BackupOptionToggle implements ItemListener
{
	private MainFrame owner;

	BackupOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raised before any setText so that listeners testing DocumentFrame.licenseShown ignore
		// the cleared text. The finally block lowers it even if a call throws.
		DocumentFrame.licenseShown = true;
		try
		{
			if( owner.frame.shippingTelCheck.isSelected() )
			{
				owner.frame.shippingTelField.setEnabled( true );
				owner.frame.shippingTelField.setBackground( Colors.enabledBackground );
				owner.frame.invoice.setShowShipTel( true );
			}

			else
			{
				// Unchecking wipes the field and the stored telephone to "", so a later re-check
				// starts empty.
				owner.frame.shippingTelField.setText("");
				owner.frame.shippingTelField.setEnabled( false );
				owner.frame.shippingTelField.setBackground( Colors.disabledBackground );
				owner.frame.invoice.setShowShipTel( false );
				owner.frame.invoice.getCustomer().setShippingTel("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
