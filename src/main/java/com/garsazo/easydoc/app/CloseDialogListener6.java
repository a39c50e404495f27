package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action invoked when the Close button is pressed.
 * Close the dialog window. 
 */
final class CloseDialogListener6 implements ActionListener
{
	/** Reference to the owning parent dialog. */
	private FilePropertiesDialog dialog;

	/**
	 * Constructor.
	 */
	CloseDialogListener6(FilePropertiesDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * @param e Action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Attached to the Close button; it closes the dialog the same way as the Escape key action
		// does.
		this.dialog.dispose();
	}
}
