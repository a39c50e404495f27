/*
 * Action for the "start with last workspace" radio button. It stores WorkspaceConfig.currentMarker
 * as the choice and disables the combo, because that mode needs no workspace name.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.WorkspaceConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupLastListener implements ActionListener {
	private StartupDialog dialog;

	StartupLastListener(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {
		this.dialog.startupChoice = WorkspaceConfig.currentMarker;
		this.dialog.startupCombo.setEnabled(false);
	}
}
