/*
 * Close-button listener for WorkspaceChooserDialog that disposes the dialog and then terminates
 * the JVM with exit status 0.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener2 implements ActionListener {
	private WorkspaceChooserDialog dialog;

	ExitListener2(WorkspaceChooserDialog dialog) {
		this.dialog = dialog;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
        
        System.exit(0);
	}
}
