/*
 * Copies the trimmed text of shippingAddress5Field into the customer's fifth shipping address line
 * whenever the field's document reports a change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupSixthFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupSixthFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupSixth();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupSixth();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupSixth();
	}

	private void pushBackupSixth()
	{
		// Returns at once while DocumentFrame.licenseShown is raised, leaving the model as the
		// bulk update set it.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingAddress5(
			owner.frame.shippingAddress5Field.getText().trim()
		);
	}
}
