/*
 * Stores shipToField's trimmed text as the customer's billing VAT value on every document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdOptionListener implements DocumentListener
{
	private MainFrame owner;

	ThirdOptionListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushThirdOption();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushThirdOption();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushThirdOption();
	}

	private void pushThirdOption()
	{
		// Returns while DocumentEditFrame.licenseShown is set; ThirdOptionToggle raises it while
		// it blanks the field and sets the VAT to "" itself.
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingVat(
			owner.frame.shipToField.getText().trim()
		);
	}
}
