/*
 * ActionListener twin of DisposeAction3: every action event it receives disposes the ItemDialog
 * passed to its constructor.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * A listener that simply disposes the dialog. 
 */
final class DisposeListener4 implements ActionListener {
	private ItemDialog dialog;

	DisposeListener4(ItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
