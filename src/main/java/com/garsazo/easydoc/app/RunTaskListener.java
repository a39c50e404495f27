/*
 * Opens a password change dialog for the account held by an AccountDialog, using its owner frame
 * and translator.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunTaskListener implements ActionListener {
	private AccountDialog mainWindow; 
	RunTaskListener(AccountDialog mainWindow) {
		this.mainWindow = mainWindow;
	}
	
	public final void actionPerformed(ActionEvent e) {
		PasswordChangeDialog dialog = new PasswordChangeDialog(mainWindow.ownerFrame, mainWindow.translator, mainWindow.account);
		// Once showDialog returns, saved is set to true whatever happened in that dialog.
		dialog.showDialog();
		mainWindow.saved = true;
	}
}
