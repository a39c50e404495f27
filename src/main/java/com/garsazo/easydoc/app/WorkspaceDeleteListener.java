/*
 * Unregisters the workspace selected in WorkspacePanel and can also delete its files. The
 * workspace whose name the manager holds as current is refused. A confirmation dialog in delete
 * mode offers two choices: choice 2 deletes known subfolders and files and then the folder, while
 * other confirmed choices only unregister. Either way the entry at the panel's selectedIndex is
 * removed, the list saved and the panel reloaded.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class WorkspaceDeleteListener implements ActionListener {
	private WorkspacePanel parent;
	
	WorkspaceDeleteListener(WorkspacePanel view) {
		this.parent = view;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
    	// The match is on the exact, case-sensitive name, not on the location.
    	if (this.parent.manager.workspace != null && this.parent.manager.workspace.getName().equals(MainLauncher.workspaceManager.getCurrentName())) {
    		// current workspace in use.
    		
    		// this cannot be deleted
    		
    		String[] message = { this.parent.manager.bundle.translate("workspaceFrame.workspaceUsing") };
            ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
            
            return;
    	}
    	
    	// delete selected
        if (this.parent.manager.workspace != null) {
            MessageDialog dialog = new MessageDialog(this.parent.owner, this.parent.manager.bundle, this.parent.manager.bundle.translate("workspaceFrame.confirmDelete"), this.parent.manager.bundle.translate("workspaceFrame.remove") + " - " + this.parent.manager.workspace.getName(), this.parent.manager.bundle.translate("workspaceFrame.deleteOnly"), this.parent.manager.bundle.translate("workspaceFrame.deleteContent"));
            dialog.enableDeleteMode();
            // A result of 0 confirms; selectedIndex() equal to 2 then asks for deletion on disk as
            // well.
            if (dialog.showDialog() == 0) {
                // delete selected object
            	
            	// check if we should delete content on disk
            	if (dialog.selectedIndex() == 2) {
            		// delete everything
            		
            		// show wait cursor
                	this.parent.manager.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                	
                	// delete workspace sub folders
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "db"));
                	// Only these seven known subfolders are removed recursively; anything else in
                	// the workspace folder stays.
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "Folder"));
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "log"));
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "Report"));
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "resource"));
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "temp"));
                	FileOps.deleteRecursive(new File(this.parent.manager.workspace.getLocation(), "temp2"));
                	
                	// delete workspace files
                	new File(this.parent.manager.workspace.getLocation(), "Disclaimer.txt").delete();
                	// Files are deleted by name; a missing file makes File.delete return false,
                	// which is not checked.
                	new File(this.parent.manager.workspace.getLocation(), "license.properties").delete();
                	new File(this.parent.manager.workspace.getLocation(), "Readme.txt").delete();
                	
                	// delete workspace folder
                	new File(this.parent.manager.workspace.getLocation()).delete();
                }
            	
            	// restore cursor
            	this.parent.manager.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                
                // Removal is by the panel's selectedIndex, which WorkspaceSelectionListener keeps
                // in step with manager.workspace.
                MainLauncher.workspaceManager.getWorkspaces().remove(this.parent.selectedIndex);
                MainLauncher.workspaceManager.save();
                
                this.parent.reloadList();
            }
        }
	}

}
