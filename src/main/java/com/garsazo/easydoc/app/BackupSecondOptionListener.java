/*
 * Stores the trimmed text of shippingTelField as the customer's shipping telephone each time the
 * field's document changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupSecondOptionListener implements DocumentListener
{
	private MainFrame owner;

	BackupSecondOptionListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupSecondOption();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupSecondOption();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupSecondOption();
	}

	private void pushBackupSecondOption()
	{
		// No write while DocumentFrame.licenseShown is true; BackupOptionToggle raises it while it
		// blanks the field and sets the telephone to "" itself.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingTel(
			owner.frame.shippingTelField.getText().trim()
		);
	}
}
