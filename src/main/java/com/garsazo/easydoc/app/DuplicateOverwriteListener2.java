package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Listener used to change import mode to DUPLICATE_OVERWRITE.
 *
 */
final class DuplicateOverwriteListener2 implements ItemListener
{
	private ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	DuplicateOverwriteListener2(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Invoked when an item has been selected or deselected by the user. The code written for this method 
	 *  performs the operations that need to occur when an item is selected (or deselected).
	 */
	public final void itemStateChanged(ItemEvent e)
	{
		// Only the select event changes the mode; the deselect of this button is left to the newly
		// chosen button's listener.
		if (dialog.duplicateOverwriteButton.isSelected())
		{
			dialog.duplicateMode = "DUPLICATE_OVERWRITE";
		}
	}
}
