/*
 * Opens a StartupDialog owned by the panel's owner window, using the manager's translations; the
 * result of showDialog is not used.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WorkspaceOptionsListener implements ActionListener {
	private WorkspacePanel owner;
    
	WorkspaceOptionsListener(WorkspacePanel listener) {
		this.owner = listener;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
        StartupDialog dialog = new StartupDialog(this.owner.owner, this.owner.manager.bundle);
        dialog.showDialog();
    }
}
