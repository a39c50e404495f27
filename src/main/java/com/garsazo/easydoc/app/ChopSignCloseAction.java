/*
 * Key-bound action, mapped to Escape by the dialog, that disposes the dialog without saving, just
 * as Cancel does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ChopSignCloseAction extends AbstractAction {
	private ChopSignDialog dialog;
	ChopSignCloseAction(ChopSignDialog dialog) {
		super();
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
