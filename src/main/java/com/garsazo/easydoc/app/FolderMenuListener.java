/*
 * On a left-button press, rebuilds the frame's shared popupMenu as the item export menu and shows
 * it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class FolderMenuListener extends MouseAdapter {
	private AppSettings frame;

	public FolderMenuListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {

		this.frame.buildItemExportMenu();
		// Position (0, component height) places the popup just below the pressed component's left
		// edge.
		this.frame.popupMenu.show(e.getComponent(), 0, e.getComponent().getHeight());
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
	}
}
