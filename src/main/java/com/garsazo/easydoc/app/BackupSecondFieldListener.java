/*
 * Keeps the customer's first shipping address line equal to the trimmed text of
 * shippingAddress1Field, refreshing it on every document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupSecondFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupSecondFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupSecond();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupSecond();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupSecond();
	}

	private void pushBackupSecond()
	{
		// Skipped while DocumentFrame.licenseShown is set, which CopyToBackupAction does while it
		// sets the same value untrimmed.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress1(
			owner.frame.shippingAddress1Field.getText().trim()
		);
	}
}
