/*
 * Closes the column chooser dialog without saving when its cancel button fires, so the
 * visible-column setting stays as it was.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelColumnsListener implements ActionListener {
	private ColumnChooserDialog2 dialog;

	CancelColumnsListener(ColumnChooserDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
