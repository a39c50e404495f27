/*
 * Records the skip mode for duplicate entries in the import dialog's shared duplicateMode field
 * whenever the dialog's skip button becomes selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Listener used to throw away duplicates.
 *
 */
final class DuplicateSkipImportListener implements ItemListener
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	DuplicateSkipImportListener(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Invoked when an item has been selected or deselected by the user. The code written for this method 
	 *  performs the operations that need to occur when an item is selected (or deselected).
	 */
	public final void itemStateChanged(ItemEvent e)
	{
		// Also fired by setSelected in showDialog. Deselect events fail this check and leave the
		// mode to the newly selected button.
		if (dialog.duplicateSkipButton.isSelected())
		{
			// Only this one string is written, so repeated select events for the button change
			// nothing.
			dialog.duplicateMode = "DUPLICATE_SKIP";
		}
	}
}
