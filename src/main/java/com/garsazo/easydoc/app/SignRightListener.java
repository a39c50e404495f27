/*
 * Stores "right" as the signature apply mode of the document slot at index when its radio button
 * is chosen.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SignRightListener implements ActionListener {
	private ChopSignDialog dialog;
	private final int index;
	SignRightListener(ChopSignDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.signApplyModes[index] = "right";
	}
}
