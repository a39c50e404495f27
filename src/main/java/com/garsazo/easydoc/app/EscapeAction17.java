/*
 * Escape key action for CurrencyEditDialog that does the same as the cancel button: closes the
 * dialog and clears its confirmed flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction17 extends AbstractAction
{
	private CurrencyEditDialog dialog;
	
	public EscapeAction17(CurrencyEditDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
		dialog.confirmed		= false;
	}
}
