/*
 * Switches the chop and signature dialog between per-document settings and one shared setting. It
 * keeps the tab titles, the tabs' enabled state and the dialog's applyAll flag in step with the
 * check box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import com.garsazo.easydoc.util.BottomTabbedPane;

final class ApplyAllListener implements ActionListener {
	private ChopSignDialog dialog;
	private final JCheckBox checkBox;
	private final BottomTabbedPane tabs;
	ApplyAllListener(ChopSignDialog dialog, JCheckBox box, BottomTabbedPane tabbedPane) {
		this.dialog = dialog;
		this.checkBox = box;
		this.tabs = tabbedPane;
	}
	public final void actionPerformed(ActionEvent e) {
		if (checkBox.isSelected()) {
			// Tab 0 is selected first because it becomes the only enabled tab, and its settings
			// are the ones saved for every document type.
			tabs.setSelectedIndex(0);

			tabs.setTitleAt(0, dialog.strings.translate("preferencesFrame.allDocuments"));

			for(int i=1; i<tabs.getTabCount(); i++) tabs.setEnabledAt(i, false);
			dialog.applyAll = true;
		} else {
			// savedTitle is captured by buildUi before any retitling, so this puts back the first
			// document's own name.
			tabs.setTitleAt(0, dialog.savedTitle);

			for(int i=1; i<tabs.getTabCount(); i++) tabs.setEnabledAt(i, true);
			dialog.applyAll = false;
		}
	}
}
