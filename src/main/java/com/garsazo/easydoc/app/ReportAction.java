/*
 * Records REPORT in the static AppSettings.searchText, then asks the frame to show its report
 * list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReportAction extends AbstractAction {
	private AppSettings frame;

	ReportAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	AppSettings.searchText = "REPORT";
	frame.showReportList();
}
}
