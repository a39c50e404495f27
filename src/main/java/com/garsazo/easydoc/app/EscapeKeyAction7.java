/*
 * Bound to Escape by SaveAsDialog; acts like Cancel, marking the dialog unconfirmed and then
 * disposing it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction7 extends AbstractAction
{
	private SaveAsDialog dialog;
	
	EscapeKeyAction7(SaveAsDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.confirmed = false;
		dialog.dispose();
	}
}
