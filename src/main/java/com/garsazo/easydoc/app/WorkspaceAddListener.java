/*
 * Handles the add-workspace button: shows WorkspaceAddDialog, rejects a location or name already
 * used by a registered workspace, then prepares the folder in one of three ways before registering
 * the new Workspace. A clean workspace gets a copy of the product data tree, connect mode only
 * checks that the folder already has the expected layout, and otherwise a CopyProgressThread
 * copies another workspace in the background. A desktop shortcut can be created, then the
 * workspace is added to the shared manager, the list is saved and the panel is reloaded.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JDialog;

final class WorkspaceAddListener implements ActionListener {
    WorkspacePanel parent;
    
    WorkspaceAddListener(WorkspacePanel view) {
        this.parent = view;
    }
    
	@Override
    public final void actionPerformed(ActionEvent event) {
		WorkspaceAddDialog dialog = new WorkspaceAddDialog(this.parent.manager, this.parent.owner, this.parent.manager.bundle);
		
        dialog.showDialog();
        
        // Cancelling the dialog leaves everything unchanged.
        if (dialog.isConfirmed()) {
            // check for duplicates
            Iterator iter = MainLauncher.workspaceManager.getWorkspaces().iterator();
            while (iter.hasNext()) {
                final Workspace workspace = (Workspace)iter.next();
                // Locations are compared ignoring case, so "C:\Data\WS" and "c:\data\ws" count as
                // the same place; the first clash found shows one message and stops with no
                // changes.
                if (workspace.getLocation().equalsIgnoreCase(dialog.getWorkspaceLocation())) {
                    // duplicate
                    
                    String[] message = { this.parent.manager.bundle.translate("workspaceFrame.duplicateLocation") };
                    ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
                    
                    return;
                }
                
                // For each entry the location is checked before the name, and entries are checked
                // in list order, so the first entry with either clash decides which message is
                // shown.
                if (workspace.getName().equalsIgnoreCase(dialog.getWorkspaceName())) {
                    // duplicate name
                    
                    String[] message = { this.parent.manager.bundle.translate("workspaceFrame.duplicateName") };
                    ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
                    
                    return;
                }
            }
            
            // not a duplicate
            
            try {
                // The Workspace is built from the dialog values, but it is added to the manager
                // only near the end.
                Workspace workspace = new Workspace();
                workspace.setName(dialog.getWorkspaceName());
                workspace.setLocation(dialog.getWorkspaceLocation());
                
                if (dialog.isCleanWorkspace()) {
                    File source = new File(ProductInfo.getDirectory("data"));
                    // In portable mode the data tree comes from the resources directory instead of
                    // the product's "data" directory.
                    if (DateUtils.isPortable()) source = new File(ProductInfo.getResourcesDir(), "data");
                    
                    // copyTree can throw an IOException, which jumps to the catch below and skips
                    // registration.
                    FileOps.copyTree(source, new File(workspace.getLocation()));
                }
                else {
                	if (dialog.isConnectWorkspace()) {
                		// try to connect to the selected folder
                		
                		boolean valid = true;
                		
                		// Connect mode requires seven paths: the folder itself, db with
                		// easydoc.script and easydoc.properties, and the Folder, Report and
                		// resource subfolders. If any one is missing, the folder is rejected.
                		File wsDir = new File(workspace.getLocation());
                		File dbDir = new File(wsDir, "db");
                		File scriptFile = new File(dbDir, "easydoc.script");
                		File propertyFile = new File(dbDir, "easydoc.properties");
                		File folderDir = new File(wsDir, "Folder");
                		File reportDir = new File(wsDir, "Report");
                		File resourceDir = new File(wsDir, "resource");
                		
                		// check valid
                		if (wsDir.exists() && dbDir.exists() && scriptFile.exists() && propertyFile.exists() && folderDir.exists() && reportDir.exists() && resourceDir.exists()) {
                			// valid
                		}
                		else {
                			valid = false;
                		}
                		
                		if (!valid) {
                			// not valid
                			String[] message = { this.parent.manager.bundle.translate("workspaceFrame.wsNotCorrect") };
                            ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
                            
                            // Returning here skips registration, so a folder that fails the check
                            // is never added.
                            return;
                		}
                	}
                	else {
                		// copy from existing workspace
                	
                		JDialog progressBar = new JDialog(this.parent.manager, true);
                    	// The dialog is modal and owned by the manager window; CopyProgressThread
                    	// shows it from its own thread.
                    	CopyProgressThread progressThread = new CopyProgressThread(this, progressBar, dialog, workspace);
                    	// start() returns at once, so the shortcut and registration below run
                    	// while the copy may still be going. Copy errors are reported later by the
                    	// worker, not by the catch here.
                    	progressThread.start();
                	}
                }
                
                // A shortcut is made only in the full version and only when the user asked for
                // one.
                if (DateUtils.isFullVersion() && dialog.isCreateShortcut()) {
                	// create desktop shortcut to this workspace
                    
                    // desktop shorcut
                	String shcutName = dialog.getWorkspaceName().replaceAll("[\\\\/:*?\"<>|]", "");
                	
                	String linkName = shcutName;
                	
                	String linkDirs = dialog.getWorkspaceLocation();
                	
                	// The shortcut points at the workspace location, not at the application.
                	AppUtils.createDesktopShortcut(linkName, linkDirs);
                }
                
                // Registration and saving are reached only if the chosen mode did not return or
                // throw. An IOException from a clean copy skips them and is shown to the user.
                MainLauncher.workspaceManager.getWorkspaces().add(workspace);
                MainLauncher.workspaceManager.save();
                
                // The reload after saving makes the panel show the new entry.
                this.parent.reloadList();
            } 
            catch (IOException ex) {
                ex.printStackTrace();
                // The message shows the exception's toString, meaning its class name plus its
                // message.
                String[] message = { ex.toString() };
                ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
            }
        }
	}

}
