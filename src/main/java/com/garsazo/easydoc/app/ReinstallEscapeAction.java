/*
 * Bound to Escape in the reinstall dialog's root pane; pressing it disposes the dialog just as its
 * close button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReinstallEscapeAction extends AbstractAction
{
	private ReinstallDialog dialog;
	
	ReinstallEscapeAction(ReinstallDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		dialog.dispose();
	}
}
