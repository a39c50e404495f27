/*
 * Cancel button handler for the password dialog, matching the Escape action: confirmed becomes
 * false and the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordCancelListener2 implements ActionListener {
	
	PasswordCancelListener2(PasswordDialog4 d)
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
