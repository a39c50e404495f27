/*
 * Save button handler of the column chooser; it runs saveColumns, which keeps the dialog open when
 * no column is checked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveColumnsListener2 implements ActionListener {
	private ColumnChooserDialog2 dialog;

	SaveColumnsListener2(ColumnChooserDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.saveColumns();
	}
}
