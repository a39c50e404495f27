/*
 * Copies shippingAddress4Field into the customer's fourth shipping address line on every document
 * event. It reads the whole trimmed text, not the event's change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupFifthFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupFifthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupFifth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupFifth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupFifth();
	}

	private void pushBackupFifth()
	{
		// While DocumentFrame.licenseShown is true the model is left as the bulk update that
		// raised the flag wrote it.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress4(
			owner.frame.shippingAddress4Field.getText().trim()
		);
	}
}
