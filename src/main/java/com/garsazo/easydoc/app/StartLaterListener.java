/*
 * Start-button handler used when the chooser was built with startLater. After the user confirms
 * the selected workspace it closes the dialog and sets started, leaving the launch to whoever
 * called buildUi.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartLaterListener implements ActionListener {
	private WorkspaceChooserDialog dialog;

	StartLaterListener(WorkspaceChooserDialog dialog) {
		this.dialog = dialog;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
        // With no workspace selected the click does nothing.
        if (this.dialog.selected != null) {
        	// ask user to confirm
        	
        	String text = this.dialog.messages.translate("workspaceFrame.startWorkspaceConfirm1") + this.dialog.selected.getName() + this.dialog.messages.translate("workspaceFrame.startWorkspaceConfirm2");
        	
        	MessageDialog confirmDialog = new MessageDialog(this.dialog.frame, this.dialog.messages, text, this.dialog.messages.translate("workspaceFrame.confirmation"));
        	
        	// Only a result of 0 confirms; any other answer leaves the chooser open.
        	if (confirmDialog.showDialog() == 0) {
        		// start workspace
            
		        this.dialog.dispose();
		
		        // The caller reads this through isStarted once the modal buildUi returns.
		        this.dialog.started = true;
        	}
        }
    }
}
