package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action invoked when a key-stroke is pressed to close (dispose) the dialog.
 * ActionMap defines what action to execute
 * InputMap defines which key to initiated which action map
 */
final class CloseDialogKeyAction extends AbstractAction
{
	/** Reference to owning parent dialog. */
	private FilePropertiesDialog dialog;

	/**
	 * Constructor.
	 */
	CloseDialogKeyAction(FilePropertiesDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Invoked when an action occurs.
	 * @param e Action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Bound to Escape in FilePropertiesDialog. Disposing closes the modal dialog and returns
		// control to the caller of display().
		this.dialog.dispose();
	}
}
