package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener used to close the dialogs upon a failed import.
 *
 */
final class FailureDismissListener implements ActionListener
{
	private ProgressTimerListener timerListener;

	/**
	 *  Class constructor.
	 */
	FailureDismissListener(ProgressTimerListener timerListener)
	{
		this.timerListener = timerListener;
	}

	/**
	 *  Called when user wishes to suppress dialog.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// The failure dialog closes first, then the import dialog; confirmed is not set here.
		timerListener.dialog.failureDialog.dispose();
		timerListener.dialog.dispose();
	}
}
