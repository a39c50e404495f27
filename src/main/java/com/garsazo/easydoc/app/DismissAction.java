package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action used when user wishes to dismiss dialog.
 *
 */
final class DismissAction extends AbstractAction
{
	private PasswordDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	DismissAction(PasswordDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Called when user wishes to dismiss dialog.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Cleared before dispose, so a dismissed dialog reports not accepted.
		dialog.accepted = false;
		dialog.dispose();
	}
}
