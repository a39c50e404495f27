package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener used to handle the cancel command.
 *
 */
final class CancelListener6 implements ActionListener
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	CancelListener6(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Invoked when user cancels the dialog.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Same effect as the ESC action: unconfirmed, then closed, so showDialog returns with
		// confirmed false.
		dialog.confirmed = false;
		dialog.dispose();
	}
}
