package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 *  Listener used to close the dialogs and view import results.
 *
 */
final class ViewResultsListener implements ActionListener
{
	private ProgressTimerListener timerListener;

	/**
	 *  Class constructor.
	 */
	ViewResultsListener(ProgressTimerListener timerListener)
	{
		this.timerListener = timerListener;
	}

	/**
	 *  Called when user wishes to view log.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Both dialogs close before the log viewer opens. The viewer is owned by a new JFrame, not
		// by the disposed import dialog.
		timerListener.dialog.failureDialog.dispose();
		timerListener.dialog.dispose();
		LogViewerDialog dialog = new LogViewerDialog(new JFrame(), timerListener.dialog.messages,
				timerListener.dialog.importer.getLogFile());
		dialog.display();
	}
}
