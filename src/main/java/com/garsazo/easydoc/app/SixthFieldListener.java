/*
 * Keeps the customer's fifth billing address line equal to stateField's trimmed text on every
 * document change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SixthFieldListener implements DocumentListener
{
	private MainFrame owner;

	SixthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushSixth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushSixth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushSixth();
	}

	private void pushSixth()
	{
		// Returns early only while DocumentEditFrame.licenseShown is true;
		// DocumentFrame.licenseShown has no effect here.
		if( DocumentEditFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress5(
			owner.frame.stateField.getText().trim()
		);
	}
}
