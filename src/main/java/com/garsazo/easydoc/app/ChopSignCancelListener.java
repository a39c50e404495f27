/*
 * Closes the chop and signature dialog on Cancel by disposing it, without calling saveSettings, so
 * no edit is written.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChopSignCancelListener implements ActionListener {
	private ChopSignDialog dialog;
	ChopSignCancelListener(ChopSignDialog dialog) {
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
