package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action invoked when a key-stroke is pressed - ESC to close (dispose) the dialog.
 *
 */
final class CloseAndResetAction extends AbstractAction
{
	/**
	 * Reference to BackupDialog
	 */
	private BackupDialog owner;

	/**
	 * Constructor
	 * @param owner BackupDialog
	 */
	CloseAndResetAction(BackupDialog owner) 
	{
		super();
		this.owner = owner;
	}

	/**
	 * Invoked when an action occurs.
	 * Dispose the dialog and set the confirmed flag to false.
	 * @param e Action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Escape counts as a cancel: after this action, confirmed is always false, whatever it
		// held before.
		this.owner.dispose();
		this.owner.confirmed = false;
	}
}
