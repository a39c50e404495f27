/*
 * Window listener that calls toFront on the reinstall dialog every time the dialog is deactivated.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps the reinstall dialog in front: when it loses focus it is brought back to the front, as
 * the customization dialog does.
 */
final class ReinstallWindowListener extends WindowAdapter
{
	/**
	 * Dialog brought to the front on each deactivation.
	 */
	private ReinstallDialog dialog;

	ReinstallWindowListener( ReinstallDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void windowDeactivated( WindowEvent e )
	{
		this.dialog.toFront();
	}
}
