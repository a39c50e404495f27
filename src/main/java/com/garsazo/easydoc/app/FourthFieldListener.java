/*
 * Copies addressField2, trimmed, into the customer's third billing address line whenever the
 * field's document changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FourthFieldListener implements DocumentListener
{
	private MainFrame owner;

	FourthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushFourth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushFourth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushFourth();
	}

	private void pushFourth()
	{
		// Skipped while DocumentFrame.licenseShown is raised, as RestoreFromBackupAction does
		// while it sets setBillingAddress3 directly.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillingAddress3(
			owner.frame.addressField2.getText().trim()
		);
	}
}
