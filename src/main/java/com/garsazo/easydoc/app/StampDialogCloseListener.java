/*
 * Close button handler for the stamp dialog. It disposes the dialog, which lets the blocked
 * showDialog call resume and close its connection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StampDialogCloseListener implements ActionListener {

	private StampDialog dialog;
	
    StampDialogCloseListener(StampDialog stampDialog) {
    	this.dialog = stampDialog;
    } 

    public final void actionPerformed(ActionEvent event) {
    	dialog.dispose();
    } 
}
