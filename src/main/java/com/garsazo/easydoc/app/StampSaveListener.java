/*
 * Save button handler that calls the edit dialog's save, which closes the dialog only when the
 * stamp text is not blank.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StampSaveListener implements ActionListener {

	private StampEditDialog dlg;
	
    StampSaveListener(StampEditDialog dlg) {
    	this.dlg = dlg;
    } 

    public final void actionPerformed(ActionEvent event) {
    	dlg.save();
    }  
}
