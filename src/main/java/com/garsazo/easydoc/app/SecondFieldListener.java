/*
 * Stores memoField's trimmed text as the customer's first billing address line on every insert,
 * removal or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondFieldListener implements DocumentListener
{
	private MainFrame owner;

	SecondFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushSecond();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushSecond();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushSecond();
	}

	private void pushSecond()
	{
		// This listener tests DocumentEditFrame.licenseShown, not DocumentFrame.licenseShown, so
		// only the toggles that raise the former stop it.
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress1(
			owner.frame.memoField.getText().trim()
		);
	}
}
