/*
 * Calls save on the given CustomerColumnsDialog when the action fires; this listener does not
 * dispose the window itself.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportOkListener implements ActionListener {

	private CustomerColumnsDialog window;

	ReportOkListener(CustomerColumnsDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		this.window.save();
	}
}
