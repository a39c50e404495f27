/*
 * Closes the message dialog when its OK button is pressed by disposing it; it keeps no other
 * state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageDialogCloseListener implements ActionListener {

	private MessageDialog2 dlg;
	MessageDialogCloseListener(MessageDialog2 dlg) {
        this.dlg = dlg;
    }
       
    public final void actionPerformed(ActionEvent ae) {
    	dlg.dispose();    
    }  
}
