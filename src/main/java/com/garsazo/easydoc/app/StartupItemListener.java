/*
 * Item listener on the startup combo box. Whenever the combo's item state changes, it sets
 * startupChoice to the selected workspace's name, which also covers index changes made by
 * showDialog or StartupSelectListener.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StartupItemListener implements ItemListener {
	private StartupDialog dialog;

	StartupItemListener(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void itemStateChanged(ItemEvent event) {
		// The cast relies on the combo being built from Workspace objects in showDialog.
		Workspace selectedItem = (Workspace) this.dialog.startupCombo.getSelectedItem();
		this.dialog.startupChoice = selectedItem.getName();
	}
}
