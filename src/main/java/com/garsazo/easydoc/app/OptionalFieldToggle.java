/*
 * Follows customerIdCheck: it enables or disables customerIdField, recolours it and tells the
 * invoice whether to show the customer id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class OptionalFieldToggle implements ItemListener
{
	private MainFrame owner;

	OptionalFieldToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raised first so that listeners testing DocumentFrame.licenseShown skip the setText("")
		// below. The finally block restores false even if a call throws.
		DocumentFrame.licenseShown = true;
		try
		{
			if( owner.frame.customerIdCheck.isSelected() )
			{
				owner.frame.customerIdField.setEnabled( true );
				owner.frame.customerIdField.setBackground( Colors.enabledBackground );
				owner.frame.invoice.setShowCustomerId( true );
			}

			else
			{
				// Unchecking blanks the field and the stored id, so a later re-check begins with
				// an empty id.
				owner.frame.customerIdField.setText("");
				owner.frame.customerIdField.setEnabled( false );
				owner.frame.customerIdField.setBackground( Colors.disabledBackground );
				owner.frame.invoice.setShowCustomerId( false );
				owner.frame.invoice.getCustomer().setCustomerId("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
