/*
 * Scrolls a component by dragging inside its viewport, with momentum. A press sets a hand cursor
 * and records the anchor point. Each drag sets the scroll delta to twice the mouse movement and
 * restarts a 5 ms repeating Timer, whose ticks shift the view by that delta. A release only
 * restores the cursor, so scrolling continues at the last delta until a new press, the mouse
 * leaving the viewport, or the viewport becoming undisplayable stops the timer.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.MouseInputAdapter;

class DragScrollHandler extends MouseInputAdapter implements ActionListener, HierarchyListener {
	private Point lastPoint = new Point();

	private Point scrollDelta = new Point();

	private final Cursor originalCursor;

	private final Cursor dragCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	private final JViewport viewport;

	private final JComponent targetComponent;

	private final Timer autoScrollTimer;

	private final Rectangle scrollRect = new Rectangle();

	public DragScrollHandler(JViewport theViewport, JComponent component) {
		viewport = theViewport;
		targetComponent = component;
		originalCursor = targetComponent.getCursor();
		autoScrollTimer = new Timer(5, this);
		viewport.addMouseMotionListener(this);
		viewport.addMouseListener(this);
		viewport.addHierarchyListener(this);
	}

	@Override
	public void hierarchyChanged(HierarchyEvent event) {
		// Stops the timer once the viewport can no longer be displayed, so ticks do not keep
		// firing after it is removed.
		if ((event.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !viewport.isDisplayable()) {
			autoScrollTimer.stop();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Rectangle viewRect = viewport.getViewRect();
		final int viewWidth = viewRect.width;
		final int viewHeight = viewRect.height;
		Point point2 = SwingUtilities.convertPoint(viewport, 0, 0, targetComponent);
		// Moves the visible rectangle against the drag. For example, a 3 px drag to the right
		// gives a delta of 6, so with the view origin at x=100 in the target each tick asks to
		// show x=94 onwards.
		scrollRect.setRect(point2.x - scrollDelta.x, point2.y - scrollDelta.y, viewWidth, viewHeight);
		targetComponent.scrollRectToVisible(scrollRect);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		autoScrollTimer.stop();
		final Point eventPoint = e.getPoint();
		// The factor of 2 makes the content move twice as far as the mouse.
		scrollDelta.setLocation(2 * (eventPoint.x - lastPoint.x), 2 * (eventPoint.y - lastPoint.y));
		lastPoint.setLocation(eventPoint);
		autoScrollTimer.start();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		targetComponent.setCursor(dragCursor);
		lastPoint.setLocation(e.getPoint());
		autoScrollTimer.stop();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		targetComponent.setCursor(originalCursor);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		targetComponent.setCursor(originalCursor);
		// Zeroing the delta as well as stopping the timer means no stale delta is reused by a
		// later tick.
		scrollDelta.setLocation(0, 0);
		autoScrollTimer.stop();
	}
}
