/*
 * Bound to Escape in the column chooser; it closes that dialog without saving the checkbox
 * choices.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction6 extends AbstractAction {
	private ColumnChooserDialog2 dialog;

	EscapeKeyAction6(ColumnChooserDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
