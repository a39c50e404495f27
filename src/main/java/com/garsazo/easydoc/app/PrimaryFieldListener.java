/*
 * Keeps the customer's bill-to value equal to customerNameField's trimmed text, refreshing it on
 * every document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PrimaryFieldListener implements DocumentListener
{
	private MainFrame owner;

	PrimaryFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushPrimary();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushPrimary();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushPrimary();
	}

	private void pushPrimary()
	{
		// Returns early while DocumentFrame.licenseShown is true; RestoreFromBackupAction sets
		// setBillTo itself during that time.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setBillTo(
			owner.frame.customerNameField.getText().trim()
		);
	}
}
