/*
 * Stores cityField's trimmed text as the customer's fourth billing address line on every insert,
 * removal or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FifthFieldListener implements DocumentListener
{
	private MainFrame owner;

	FifthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushFifth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushFifth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushFifth();
	}

	private void pushFifth()
	{
		// Returns while DocumentFrame.licenseShown is true, so fills that raise this flag decide
		// the model value.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress4(
			owner.frame.cityField.getText().trim()
		);
	}
}
