/*
 * Copies the chooser list's selected Workspace into the dialog's selected field on each selection
 * change, giving null when the selection is cleared.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class WorkspaceListSelectionListener implements ListSelectionListener {
	private WorkspaceListPanel panel;
	
	WorkspaceListSelectionListener(WorkspaceListPanel panel) {
		this.panel = panel;
	}


	@Override
	public final void valueChanged(ListSelectionEvent e) {
        this.panel.dialog.selected = (Workspace)this.panel.list.getSelectedValue();
    }
}
