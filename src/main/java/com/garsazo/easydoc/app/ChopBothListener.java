/*
 * Stores "both" as the chop apply mode of the document slot at index when its radio button is
 * chosen.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChopBothListener implements ActionListener {
	private ChopSignDialog dialog;
	private final int index;
	ChopBothListener(ChopSignDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.chopApplyModes[index] = "both";
	}
}
