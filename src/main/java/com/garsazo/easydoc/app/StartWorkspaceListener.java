/*
 * Start-button handler that, after confirmation, activates the selected workspace and launches the
 * main application on it. The steps run in order: the product's license.properties overwrites the
 * workspace's copy, the shared manager records the name and location as current and saves, the
 * chooser is disposed, and a new MainLauncher starts with no arguments. Any exception stops the
 * remaining steps and is only printed.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.FileOps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class StartWorkspaceListener implements ActionListener {
	private WorkspaceChooserDialog dialog;

	StartWorkspaceListener(WorkspaceChooserDialog dialog) {
		this.dialog = dialog;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
        if (this.dialog.selected != null) {
        	// ask user to confirm
        	
        	String text = this.dialog.messages.translate("workspaceFrame.startWorkspaceConfirm1") + this.dialog.selected.getName() + this.dialog.messages.translate("workspaceFrame.startWorkspaceConfirm2");
        	
        	MessageDialog confirmDialog = new MessageDialog(this.dialog.frame, this.dialog.messages, text, this.dialog.messages.translate("workspaceFrame.confirmation"));
        	
        	// Only a result of 0 confirms; any other answer leaves the chooser open.
        	if (confirmDialog.showDialog() == 0) {
        		// start workspace
        		
        		try {
		        	File source = new File(ProductInfo.getDirectory("license.properties"));
					File target = new File(this.dialog.selected.getLocation(), "license.properties");
		
					// replace workspace license properties with product license
					
					FileOps.copyFile(source, target);
		        	
		        	// set active workspace
		            MainLauncher.workspaceManager.setCurrentName(this.dialog.selected.getName());
		            MainLauncher.workspaceManager.setCurrentLocation(this.dialog.selected.getLocation());
		            
		            // save workspaces
		            MainLauncher.workspaceManager.save();
		            
		            // close chooser
		            this.dialog.dispose();
        			
        			// The workspace is passed to launchWith directly as well as being stored as
        			// current in the manager.
        			MainLauncher launcher = new MainLauncher();
		            launcher.launchWith(new String[0], this.dialog.selected);
				} 
		        catch (Exception ex) {
					// If the license copy fails, nothing is saved and the chooser stays open.
					ex.printStackTrace();
				}
        	}
        }
    }
}
