/*
 * Double-clicking the workspace list while a workspace is selected clicks the panel's edit button,
 * so it behaves like pressing Edit.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WorkspaceDoubleClickListener extends MouseAdapter {
	private WorkspacePanel owner;
    
	WorkspaceDoubleClickListener(WorkspacePanel panel) {
		this.owner = panel;
	}


	@Override
	public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            if (this.owner.manager.workspace != null) {
                this.owner.editButton.doClick();
            }
        }
    }
}
