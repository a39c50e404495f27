/*
 * Clears the signature image of one document slot. It empties the path, so the next save stores an
 * empty value for that type, and turns the add button from a thumbnail back into a text label.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RemoveSignListener implements ActionListener {
	private ChopSignDialog dialog;
	private final int index;
	private final JButton button;
	RemoveSignListener(ChopSignDialog dialog, int index, JButton button) {
		this.dialog = dialog;
		this.index = index;
		this.button = button;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.signPaths[index] = "";
		// The icon is removed before the label is set, so the button shows only text.
		button.setIcon(null);
		button.setText(dialog.strings.translate("preferencesFrame.addSign"));
	}
}
