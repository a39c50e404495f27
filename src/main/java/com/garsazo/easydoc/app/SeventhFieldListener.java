/*
 * Writes zipField's trimmed text into the customer's sixth billing address line after each
 * document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SeventhFieldListener implements DocumentListener
{
	private MainFrame owner;

	SeventhFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushSeventh();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushSeventh();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushSeventh();
	}

	private void pushSeventh()
	{
		// Held back only by DocumentEditFrame.licenseShown. Fills that raise only
		// DocumentFrame.licenseShown do not stop it.
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress6(
			owner.frame.zipField.getText().trim()
		);
	}
}
