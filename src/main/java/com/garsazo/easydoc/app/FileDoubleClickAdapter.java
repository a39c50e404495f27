/*
 * Holds only the main frame and calls back into it, so the opening logic and the menu content stay
 * in the frame. Press and release both go through one popup check.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the document list of a folder: a double click opens the selected documents,
 * the popup trigger shows the frame's popup menu.
 */
final class FileDoubleClickAdapter extends MouseAdapter {
	private AppSettings frame;

	FileDoubleClickAdapter(final AppSettings frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(final MouseEvent me) {
		// Consuming the event makes the documents open once per double click.
		if ((me.getClickCount() == 2) && (!me.isConsumed())) {
			me.consume();
			frame.openSelectedFiles();
		}
	}

	@Override
	public final void mousePressed(final MouseEvent mouse) { this.showPopupMenu(mouse); }

	@Override
	public final void mouseReleased(final MouseEvent mouse) { this.showPopupMenu(mouse); }

	private void showPopupMenu(final MouseEvent mouse) {
		// Some platforms raise the popup trigger on press and others on release.
		if (mouse.getButton() == MouseEvent.BUTTON3 && mouse.isPopupTrigger()) {
			// refreshView runs first, so the menu is shown only after the frame has updated.
			this.frame.refreshView();
			this.frame.popupMenu.show(mouse.getComponent(), mouse.getX(), mouse.getY());
		}
	}
}
