/*
 * Follows useRecipientCheck: it enables or disables recipientField, swaps its background and tells
 * the invoice whether to show the billing telephone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondOptionToggle implements ItemListener
{
	private MainFrame owner;

	SecondOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raises DocumentEditFrame.licenseShown, the flag SecondOptionListener tests, so the
		// setText("") below is not pushed. The finally block lowers it.
		DocumentEditFrame.licenseShown = true;
		try
		{
			if( owner.frame.useRecipientCheck.isSelected() )
			{
				owner.frame.recipientField.setEnabled( true );
				owner.frame.recipientField.setBackground( Colors.enabledBackground );
				owner.frame.invoice.setShowBillTel( true );
			}

			else
			{
				// Unchecking clears both the field and the stored billing telephone, so
				// re-enabling starts from "".
				owner.frame.recipientField.setText("");
				owner.frame.recipientField.setEnabled( false );
				owner.frame.recipientField.setBackground( Colors.disabledBackground );
				owner.frame.invoice.setShowBillTel( false );
				owner.frame.invoice.getCustomer().setBillingTel("");
			}
		}
		finally
		{
			DocumentEditFrame.licenseShown = false;
		}
	}
}
