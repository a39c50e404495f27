/*
 * Cancel button handler for CurrencyEditDialog: closes the dialog and clears its confirmed flag,
 * so callers that check isConfirmed skip saving.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener18 implements ActionListener
{
	private CurrencyEditDialog dialog;
	
	final public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
		dialog.confirmed		= false;
	}
	
	CancelListener18(CurrencyEditDialog dialog)
	{
		super();
		
		this.dialog				= dialog;
	}
}
