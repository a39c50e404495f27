/*
 * Stores the trimmed text of customerIdField as the customer id each time the field's document
 * changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OptionalFieldListener implements DocumentListener
{
	private MainFrame owner;

	OptionalFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		pushOptional();
	}

	final public void removeUpdate( DocumentEvent e )
	{
		pushOptional();
	}

	final public void changedUpdate( DocumentEvent e )
	{
		pushOptional();
	}

	private void pushOptional()
	{
		// While DocumentFrame.licenseShown is set, nothing is written; OptionalFieldToggle raises
		// it while it clears the field and id itself.
		if( DocumentFrame.licenseShown ) return;

		owner.frame.invoice.getCustomer().setCustomerId(
			owner.frame.customerIdField.getText().trim()
		);
	}
}
