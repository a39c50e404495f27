/*
 * Replaces the standard event queue to add a shared right-click menu to text components. Each
 * event is first dispatched as usual. A popup-trigger mouse event over a text component then gets
 * a new TextContextMenu at the click point, but only when the component has no popup of its own
 * and no menu has just opened.
 */
package com.garsazo.easydoc.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The program's event queue. Besides dispatching every event as usual, it gives each text
 * component of the program a right-click menu (TextContextMenu: cut, copy, paste, select all),
 * unless the component shows a popup menu of its own.
 */
public class AppEventQueue extends EventQueue {

	@Override
	protected void dispatchEvent(AWTEvent event) {
		// Dispatching first lets the component's own mouse listeners open their menu before the
		// checks below look for it.
		super.dispatchEvent(event);

		if (!(event instanceof MouseEvent)) {
			return;
		}
		MouseEvent me = (MouseEvent) event;
		if (!me.isPopupTrigger()) {
			return;
		}
		// The event may arrive at a container such as a scroll pane, so the component under the
		// pointer is looked up from the event's coordinates.
		Component comp = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
		if (!(comp instanceof JTextComponent)) {
			return;
		}
		// A menu that the component's own listener has just opened stays.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
			return;
		}
		JTextComponent textComponent = (JTextComponent) comp;
		if (textComponent.getComponentPopupMenu() != null) {
			return;
		}
		// The editor kit's cut, copy and paste act on the focused text component.
		textComponent.requestFocusInWindow();
		JPopupMenu menu = new TextContextMenu(new Messages(), textComponent);
		// The click is in the source component's coordinates; the menu is placed relative to the
		// text component.
		java.awt.Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), textComponent);
		menu.show(textComponent, p.x, p.y);
	}
}
