/*
 * Closes the given ItemDialog by disposing it whenever this Swing action fires, wherever an Action
 * is accepted.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Simple action that disposes the dialog. 
 */
final class DisposeAction3 extends AbstractAction {
	private ItemDialog dialog;

	DisposeAction3(ItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
