package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener used to dismiss dialog.
 *
 */
final class DismissListener2 implements ActionListener
{
	private ProgressTimerListener timerListener;

	/**
	 *  Class constructor.
	 */
	DismissListener2(ProgressTimerListener timerListener)
	{
		this.timerListener = timerListener;
	}

	/**
	 *  Called when user wishes to dismiss the dialog.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Either success button ends here; the import dialog closes and reports confirmed.
		timerListener.dialog.dispose();
		timerListener.dialog.confirmed = true;
	}
}
