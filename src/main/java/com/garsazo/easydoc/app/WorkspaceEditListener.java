/*
 * Renames the workspace selected in WorkspacePanel through EditWorkspaceDialog. A new name that
 * equals any registered name, ignoring case, is rejected. Otherwise the Workspace object is
 * renamed in place, stored back at the panel's selectedIndex and the list is saved. If it was the
 * current workspace, the manager's current name follows the rename and the owner window is
 * refreshed.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.ConfigStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class WorkspaceEditListener implements ActionListener {
	private WorkspacePanel parent;
	
	WorkspaceEditListener(WorkspacePanel view) {
		this.parent = view;
	}


	@Override
    public final void actionPerformed(ActionEvent event) {
    	if (this.parent.manager.workspace != null) {
    		final EditWorkspaceDialog dialog = new EditWorkspaceDialog(this.parent.manager, this.parent.owner, this.parent.manager.bundle, this.parent.manager.workspace);
			
    		dialog.showDialog();
            
            if (dialog.isConfirmed()) {
                // check for duplicate name
                Iterator iter = MainLauncher.workspaceManager.getWorkspaces().iterator();
                while (iter.hasNext()) {
                    final Workspace workspace = (Workspace)iter.next();
                    // Names are compared ignoring case, so "Sales" clashes with "sales"; the first
                    // clash shows a message and stops with nothing changed.
                    if (workspace.getName().equalsIgnoreCase(dialog.getWorkspaceName())) {
                        // duplicate
                    	
                    	String[] message = { this.parent.manager.bundle.translate("workspaceFrame.duplicateName") };
                        ConfigStore.showMessage(this.parent.owner, this.parent.manager.bundle.translate("workspaceFrame.workspace"), this.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
                        
                        return;
                    }
                }
                
                // not a duplicate
                
                // check if workspace currently in use.
                boolean currentWorkspace = false;
                // This check must come before setName, because getCurrentName still holds the old
                // name.
                if (this.parent.manager.workspace.getName().equals(MainLauncher.workspaceManager.getCurrentName())) {
                    currentWorkspace = true;
                }
                
                this.parent.manager.workspace.setName(dialog.getWorkspaceName());

                // The object stored back is the one just renamed, so the list entry and
                // manager.workspace stay the same instance.
                MainLauncher.workspaceManager.getWorkspaces().set(this.parent.selectedIndex, this.parent.manager.workspace);
                if (currentWorkspace) MainLauncher.workspaceManager.setCurrentName(dialog.getWorkspaceName());
                
                MainLauncher.workspaceManager.save();
                
                // The reload after saving shows the new name in the panel.
                this.parent.reloadList();
                
                // update title
                if (currentWorkspace) {
                    // find the mainframe
                	AppSettings mainFrame = (AppSettings)this.parent.owner;
                    // Only a rename of the active workspace refreshes the owner, which is cast to
                    // AppSettings without a check.
                    mainFrame.refresh();
                }
            }
        }
	}

}
