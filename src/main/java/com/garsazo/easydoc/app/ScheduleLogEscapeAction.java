/*
 * Action bound to Escape in the schedule log dialog's root pane; it only disposes that dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ScheduleLogEscapeAction extends AbstractAction {

	private ScheduleLogDialog dlg;	
	
	ScheduleLogEscapeAction(ScheduleLogDialog dlg) {
        this.dlg = dlg;
    }

    public final void actionPerformed(ActionEvent ev) {
    	dlg.dispose();  
    }
}
