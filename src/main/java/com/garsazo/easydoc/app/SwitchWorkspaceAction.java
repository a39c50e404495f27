/*
 * Records WORKSPACE in the static AppSettings.searchText, then builds a WorkspaceDialog for the
 * frame with the frame's messages and opens it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SwitchWorkspaceAction extends AbstractAction {
	private AppSettings frame;

	SwitchWorkspaceAction(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		AppSettings.searchText = "WORKSPACE";
		WorkspaceDialog infoDialog = new WorkspaceDialog(frame, frame.messages);
		infoDialog.open();
	}
}
