/*
 * Bound to Escape in the regular-backup dialog's root pane; closes the dialog and marks it
 * unsaved, as Cancel does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction5 extends AbstractAction
{
	private RegularBackupDialog dialog;
	
	EscapeKeyAction5(RegularBackupDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
		dialog.saved = false;
	}
}
