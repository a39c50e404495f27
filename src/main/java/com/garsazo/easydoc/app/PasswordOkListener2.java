/*
 * OK handler for the password dialog: it marks the dialog confirmed, copies the field's characters
 * into its password string and closes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordOkListener2 implements ActionListener 
{
	PasswordOkListener2(PasswordDialog4 d)
	{
	  dialog = d;	
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		dialog.confirmed = true;
		
		char[] password = dialog.passwordField.getPassword();
		
		dialog.password = new String(password);
		
		dialog.dispose();
	}
	private PasswordDialog4 dialog = null;
}
