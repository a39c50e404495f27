package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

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
		// No button is bound here, so this call always fails.
		((JButton) null).doClick();
	}
}
