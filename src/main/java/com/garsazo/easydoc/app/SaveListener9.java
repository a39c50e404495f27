/*
 * Save button handler: runs the dialog's validation and save, and closes the dialog only when
 * saveSettings left saved set to true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener9 implements ActionListener
{
	private RegularBackupDialog dialog;

	SaveListener9(RegularBackupDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		dialog.saveSettings();
		
		if ( dialog.saved )
			dialog.dispose();
	}
}
