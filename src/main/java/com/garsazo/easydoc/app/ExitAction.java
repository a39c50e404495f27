/*
 * Escape-key action for WorkspaceChooserDialog that disposes the chooser and then ends the JVM
 * with status 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction {
	private WorkspaceChooserDialog dialog;

	ExitAction(WorkspaceChooserDialog dialog) {
		this.dialog = dialog;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
    	
    	System.exit(0);
	}
}
