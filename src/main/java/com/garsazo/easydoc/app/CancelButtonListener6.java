/*
 * Closes the save dialog and marks it unconfirmed, so the caller's isConfirmed() check reports
 * false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener6 implements ActionListener
{
	private SaveAsDialog dialog;
	
	CancelButtonListener6(SaveAsDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)	
	{
		dialog.dispose();
		dialog.confirmed = false;
	}
}
