/*
 * Closes the given CustomerColumnsDialog by disposing it when the action fires, without calling
 * its save method as ReportOkListener does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportCancelListener implements ActionListener {

	private CustomerColumnsDialog window;

	ReportCancelListener(CustomerColumnsDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		window.dispose();
	}
}
