/*
 * Action bound to the plain O key in the message dialog; like the Escape action, it only disposes
 * the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MessageDialogOkAction extends AbstractAction {

	private MessageDialog2 dlg;	
	
	MessageDialogOkAction(MessageDialog2 dlg) {
        this.dlg = dlg;
    }

    public final void actionPerformed(ActionEvent ev) {
    	dlg.dispose();  
    }
}
