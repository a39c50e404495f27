/*
 * Copies recipientField, trimmed, into the customer's billing telephone whenever the field's
 * document changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondOptionListener implements DocumentListener
{
	private MainFrame owner;

	SecondOptionListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushSecondOption();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushSecondOption();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushSecondOption();
	}

	private void pushSecondOption()
	{
		// Returns while DocumentEditFrame.licenseShown is true, the flag that SecondOptionToggle
		// raises while it blanks this field and sets the telephone to "".
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingTel(
			owner.frame.recipientField.getText().trim()
		);
	}
}
