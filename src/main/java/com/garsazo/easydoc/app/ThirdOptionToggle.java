package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Follows shipToCheck: it enables or disables shipToField, recolours it and tells the invoice
 * whether to show the billing VAT.
 */
final class ThirdOptionToggle implements ItemListener
{
	private MainFrame owner;

	ThirdOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raises DocumentEditFrame.licenseShown so that ThirdOptionListener ignores the
		// setText("") below. The finally block resets it even if a call throws.
		DocumentEditFrame.licenseShown = true;
		try
		{
			if( owner.frame.shipToCheck.isSelected() )
			{
				owner.frame.shipToField.setEnabled( true );
				owner.frame.shipToField.setBackground( Colors.enabledBackground );
				owner.frame.invoice.setShowBillVat( true );
			}

			else
			{
				// Unchecking clears the field and the stored billing VAT, so a later re-check
				// starts from "".
				owner.frame.shipToField.setText("");
				owner.frame.shipToField.setEnabled( false );
				owner.frame.shipToField.setBackground( Colors.disabledBackground );
				owner.frame.invoice.setShowBillVat( false );
				owner.frame.invoice.getCustomer().setBillingVat("");
			}
		}
		finally
		{
			DocumentEditFrame.licenseShown = false;
		}
	}
}
