/*
 * Window listener attached to the template dialog; its closing handler does nothing, so closing
 * follows the dialog's own close operation.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TemplateDialogWindowListener extends WindowAdapter {
	private TemplateDialog3 dialog;

	TemplateDialogWindowListener(final TemplateDialog3 parent) {
		dialog = parent;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		// nothing to do on close
	}
}
