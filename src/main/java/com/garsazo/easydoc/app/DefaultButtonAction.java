package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener created with a PasswordDialog2, which it keeps as owner.
 */
final class DefaultButtonAction implements ActionListener
{
	private PasswordDialog2 owner;

	DefaultButtonAction( PasswordDialog2 dialog )
	{
		owner = dialog;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Enter in the password field checks the password as the OK button does.
		owner.checkPassword();
	}
}
