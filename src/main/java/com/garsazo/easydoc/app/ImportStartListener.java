package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener used to initiate the import.
 *
 */
final class ImportStartListener implements ActionListener
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	ImportStartListener(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Invoked when user wishes to start the import.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// All validation and import setup live in startImport; this only forwards the button
		// press.
		dialog.startImport();
	}
}
