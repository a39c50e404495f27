/*
 * Keeps the manager's workspace and the panel's selectedIndex in step with the workspace list; the
 * delete, edit and double-click handlers read these values instead of the list. With no selection
 * they become null and -1.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class WorkspaceSelectionListener implements ListSelectionListener {
    private WorkspacePanel owner;
    
	WorkspaceSelectionListener(WorkspacePanel listener) {
		this.owner = listener;
	}


    @Override
    public final void valueChanged(ListSelectionEvent e) {
        this.owner.manager.workspace = (Workspace)this.owner.list.getSelectedValue();
        this.owner.selectedIndex = this.owner.list.getSelectedIndex();
    }
}
