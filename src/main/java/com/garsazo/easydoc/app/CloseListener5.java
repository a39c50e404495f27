/*
 * Close button handler for the reinstall dialog; disposing the modal dialog returns control to the
 * window that showed it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener5 implements ActionListener
{
	private ReinstallDialog dialog;
	
	CloseListener5( ReinstallDialog dialog )
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}
}
