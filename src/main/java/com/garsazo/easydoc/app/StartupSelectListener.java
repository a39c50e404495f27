/*
 * Action for the "start with a named workspace" radio button. It sets the choice to the first
 * workspace's name, enables the combo and selects index 0, so the choice and the combo agree.
 * Picking another entry later updates the choice through StartupItemListener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupSelectListener implements ActionListener {
	private StartupDialog dialog;
	private final String firstWorkspaceName;

	StartupSelectListener(StartupDialog dialog, String firstWorkspaceName) {
		this.dialog = dialog;
		this.firstWorkspaceName = firstWorkspaceName;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.startupChoice = this.firstWorkspaceName;
		this.dialog.startupCombo.setEnabled(true);
		this.dialog.startupCombo.setSelectedIndex(0);
	}
}
