/*
 * Disposes the update dialog when its Close button fires, which ends the modal dialog's blocking
 * setVisible call.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateDialogCloseListener implements ActionListener {

	private UpdateDialog2 updateDialog2;
	
	UpdateDialogCloseListener(UpdateDialog2 dialog){
		
		this.updateDialog2 = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		this.updateDialog2.dispose();
	}
}
