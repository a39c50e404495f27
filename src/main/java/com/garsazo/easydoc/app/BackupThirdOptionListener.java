/*
 * Stores the trimmed text of shippingVatField as the customer's shipping VAT value whenever the
 * field's document changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BackupThirdOptionListener implements DocumentListener
{
	private MainFrame owner;

	BackupThirdOptionListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushBackupThirdOption();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushBackupThirdOption();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushBackupThirdOption();
	}

	private void pushBackupThirdOption()
	{
		// Returns while DocumentFrame.licenseShown is true; BackupThirdOptionToggle raises it
		// before blanking the field and setting the VAT to "" itself.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setShippingVat(
			owner.frame.shippingVatField.getText().trim()
		);
	}
}
