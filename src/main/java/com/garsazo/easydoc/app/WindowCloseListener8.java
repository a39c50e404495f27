/*
 * Saves the dialog's size when the user closes the window from its frame, which has an effect only
 * in pick mode.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener8  extends WindowAdapter
{
    private CustomerDialog dialog;

	WindowCloseListener8(CustomerDialog dialog)
    {
		this.dialog = dialog;
	}
	
	@Override
	public final void windowClosing(WindowEvent e)
    {
        dialog.saveWindowSize();
	}
}
