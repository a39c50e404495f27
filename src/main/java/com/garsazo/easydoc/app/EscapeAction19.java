/*
 * Bound to Escape in the dialog's root pane. It saves the window size in pick mode, then disposes
 * the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction19 extends AbstractAction
{
    private CustomerDialog dialog;

    EscapeAction19(CustomerDialog dialog)
    {
        this.dialog = dialog;
    }

	@Override
	public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.saveWindowSize();
		dialog.dispose();
	}
}
