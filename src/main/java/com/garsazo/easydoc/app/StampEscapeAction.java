/*
 * Escape action for the stamp edit dialog; it disposes the dialog and clears confirmed, as the
 * cancel button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StampEscapeAction extends AbstractAction {

	private StampEditDialog dlg;	
	
	StampEscapeAction(StampEditDialog dlg) {
        this.dlg = dlg;
    }

    public final void actionPerformed(ActionEvent ev) {
    	dlg.dispose();  
    	dlg.confirmed = false;		
    }
}
