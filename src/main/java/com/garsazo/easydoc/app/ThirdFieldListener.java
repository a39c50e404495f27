/*
 * Copies addressField1, trimmed, into the customer's second billing address line whenever its
 * document changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdFieldListener implements DocumentListener
{
	private MainFrame owner;

	ThirdFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushThird();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushThird();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushThird();
	}

	private void pushThird()
	{
		// Tests DocumentEditFrame.licenseShown, so only code that raises that flag suppresses this
		// write.
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress2(
			owner.frame.addressField1.getText().trim()
		);
	}
}
