/*
 * Writes shippingAddress6Field, trimmed, into the customer's sixth shipping address line on every
 * insert, removal or attribute change of its document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupSeventhFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupSeventhFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupSeventh();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupSeventh();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupSeventh();
	}

	private void pushBackupSeventh()
	{
		// Bulk fills that raise DocumentFrame.licenseShown set this value directly, so the
		// listener returns without writing.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress6(
			owner.frame.shippingAddress6Field.getText().trim()
		);
	}
}
