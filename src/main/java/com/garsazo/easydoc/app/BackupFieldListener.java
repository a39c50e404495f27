/*
 * Mirrors descriptionField into the customer's ship-to value. Each of the three document callbacks
 * hands off to one private method, which stores the field's whole trimmed text after every edit.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupFieldListener implements DocumentListener
{
	private MainFrame owner;

	BackupFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupFirst();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupFirst();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupFirst();
	}

	private void pushBackupFirst()
	{
		// Bulk updates raise this flag and write the model themselves, so the per-keystroke copy
		// stands aside while they run.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShipTo(
			owner.frame.descriptionField.getText().trim()
		);
	}
}
