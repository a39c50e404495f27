package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseParentAction implements ActionListener {

	private FilterDialog dialog;


	CloseParentAction(FilterDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		// Delegates to the parent's close rather than closing the dialog directly.
		this.dialog.parent.close();
	}
}
