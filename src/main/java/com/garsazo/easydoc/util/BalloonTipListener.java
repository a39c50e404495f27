package com.garsazo.easydoc.util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;

/**
 * A mouse listener that displays a balloon tip window when clicking on GUI
 * components and closes it when the mouse leaves them.
 * 
 * @see MouseListener
 */
public final class BalloonTipListener implements MouseListener {

	/** The UI component associated with this listener. */
	private JComponent component;

	/** The text to display. */
	private String text;

	/** The balloon tip UI object. */
	private BalloonTip balloon = null;

	/**
	 * Mandatory constructor for the balloon tip listener to initialized.
	 * 
	 * @param component
	 *            The UI component to apply the tip to.
	 * 
	 * @param text
	 *            The text to display inside the ballon tip.
	 */
	public BalloonTipListener(final JComponent component, final String text) {

		super();

		this.component = component;
		this.text = text;

	}

	/**
	 * Shows the balloon tip if it is not open yet.
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {

		final java.awt.Component comp = e.getComponent();
		// The hand cursor is also set on click, not only on entering the component.
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// Each listener has at most one balloon. Clicks while a balloon is open do nothing.
		if (this.balloon == null) {

			String htmlText = this.text;
			// The check is case-sensitive, so "Hi" becomes "<html>Hi</html>" and "<HTML>x" is
			// wrapped again. A null text throws here.
			if (!this.text.startsWith("<html>")) {

				htmlText = "<html>" + this.text + "</html>";

			}

			this.balloon = new BalloonTip(this.component, htmlText, Colors.BALLOON_STYLE, true);

		}
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {

		final java.awt.Component comp = e.getComponent();
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	}

	@Override
	public final void mouseExited(final MouseEvent e) {

		final java.awt.Component comp = e.getComponent();
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Clearing the field lets the next click open a new balloon.
		if (this.balloon != null) {

			this.balloon.closeBalloon();
			this.balloon = null;

		}
	}
}
