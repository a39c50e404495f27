package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Listener used to change import mode to DUPLICATE_IMPORT.
 *
 */
final class DuplicateImportListener2 implements ItemListener
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	DuplicateImportListener2(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Invoked when an item has been selected or deselected by the user. The code written for this method 
	 *  performs the operations that need to occur when an item is selected (or deselected).
	 */
	public final void itemStateChanged(ItemEvent e)
	{
		// Fires on both select and deselect; checking the button state ignores the deselect event,
		// so the mode follows the newly chosen button.
		if (dialog.duplicateImportButton.isSelected())
		{
			dialog.duplicateMode = "DUPLICATE_IMPORT";
		}
	}
}
