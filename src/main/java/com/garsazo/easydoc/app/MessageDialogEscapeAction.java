/*
 * Action bound to Escape in the message dialog's root pane; running it disposes the dialog and
 * does nothing else.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MessageDialogEscapeAction extends AbstractAction {

	private MessageDialog2 dlg;	
	
	MessageDialogEscapeAction(MessageDialog2 dlg) {
        this.dlg = dlg;
    }

    public final void actionPerformed(ActionEvent ev) {
    	dlg.dispose();  
    }
}
