/*
 * On a left-button press, rebuilds the frame's batchMenu, not the shared popupMenu, and shows it
 * just below the pressed component.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class ReportMenuListener extends MouseAdapter {
	private AppSettings frame;

	public ReportMenuListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {

		this.frame.buildBatchDocMenu();
		this.frame.batchMenu.show(e.getComponent(), 0, e.getComponent().getHeight());
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
	}
}
