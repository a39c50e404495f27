package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action used when user pressed ESC.
 *
 */
final class CancelAction4 extends AbstractAction
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	CancelAction4(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Called when user pressed ESC.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Same effect as Cancel: the dialog is marked unconfirmed before it closes.
		dialog.confirmed = false;
		dialog.dispose();
	}
}
