/*
 * Keeps the customer's second shipping address line in step with shippingAddress2Field, storing
 * the trimmed full text after each document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupThirdFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupThirdFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupThird();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupThird();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupThird();
	}

	private void pushBackupThird()
	{
		// Guarded by DocumentFrame.licenseShown so programmatic fills, which write the model
		// themselves, are not copied again here.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress2(
			owner.frame.shippingAddress2Field.getText().trim()
		);
	}
}
