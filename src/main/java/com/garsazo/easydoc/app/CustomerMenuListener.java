/*
 * On a left-button press, rebuilds the frame's shared popupMenu as the customer export menu and
 * shows it. Other mouse buttons do nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class CustomerMenuListener extends MouseAdapter {
	private AppSettings frame;

	public CustomerMenuListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {

		this.frame.buildCustomerExportMenu();
		// Position (0, component height) puts the popup's top-left corner at the pressed
		// component's bottom-left corner.
		this.frame.popupMenu.show(e.getComponent(), 0, e.getComponent().getHeight());
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
	}
}
