/*
 * Cancel button handler: marks the regular-backup dialog as not saved and closes it without
 * writing any settings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener12 implements ActionListener
{
	private RegularBackupDialog dialog;
	
	CancelListener12(RegularBackupDialog dialog)
	{
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e )
	{
		dialog.saved = false;
		
		dialog.dispose();
	}
}
