/*
 * Copies shippingAddress3Field into the customer's third shipping address line after each insert,
 * removal or attribute change, trimming it first.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupFourthFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupFourthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupFourth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupFourth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupFourth();
	}

	private void pushBackupFourth()
	{
		// Returns early during the bulk fills that raise DocumentFrame.licenseShown, because those
		// write setShippingAddress3 directly and the flag keeps this listener from doing the work
		// again.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress3(
			owner.frame.shippingAddress3Field.getText().trim()
		);
	}
}
