/*
 * Cancel button handler for the stamp edit dialog. It disposes the dialog and clears confirmed, so
 * isConfirmed reports false once showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StampCancelListener implements ActionListener {

	private StampEditDialog dlg;
	
    StampCancelListener(StampEditDialog dlg) {
    	this.dlg = dlg;
    } 

    public final void actionPerformed(ActionEvent event) {
    	dlg.dispose();
    	dlg.confirmed = false;		
    }  
}
