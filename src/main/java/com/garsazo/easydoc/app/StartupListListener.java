/*
 * Action for the "start with the workspace list" radio button. It stores
 * WorkspaceConfig.listMarker as the choice and disables the combo, because that mode names no
 * workspace.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.WorkspaceConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupListListener implements ActionListener {
	private StartupDialog dialog;

	StartupListListener(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {
		this.dialog.startupChoice = WorkspaceConfig.listMarker;
		this.dialog.startupCombo.setEnabled(false);
	}
}
