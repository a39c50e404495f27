/*
 * Escape-key action for the password dialog. It clears confirmed before closing, so the caller
 * sees a cancel and password keeps its initial value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapePasswordAction extends AbstractAction {
    EscapePasswordAction(PasswordDialog4 d)
    {
        dialog = d;
    }
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.confirmed = false;
		
		dialog.dispose();
	}
	private PasswordDialog4 dialog = null;
}
