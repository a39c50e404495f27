/*
 * Escape action in the stamp dialog's root pane; it disposes the dialog just as the close button
 * does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StampDialogEscapeAction extends AbstractAction {

	private StampDialog dlg;	
	
	StampDialogEscapeAction(StampDialog dlg) {
        this.dlg = dlg;
    }

    public final void actionPerformed(ActionEvent ev) {
    	dlg.dispose();  
    }
}
