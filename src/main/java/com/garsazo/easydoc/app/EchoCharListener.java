/*
 * Shows or masks the password dialog's text as a checkbox toggles. Selecting it sets echo char 0,
 * which JPasswordField treats as plain display. Clearing it restores the echo char captured when
 * the listener was made.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EchoCharListener implements ItemListener 
{ 
	EchoCharListener(PasswordDialog4 d, char c)
	{
	  dialog = d;	
	  echoChar = c;
	}
	@Override
	public final void itemStateChanged(ItemEvent e) 
	{
       if (e.getStateChange() != ItemEvent.SELECTED)
       {
           dialog.passwordField.setEchoChar(echoChar);
       }
       else
       {
           dialog.passwordField.setEchoChar((char) 0);
       }    
	}
	
	private final char echoChar;
	private PasswordDialog4 dialog = null;
}
