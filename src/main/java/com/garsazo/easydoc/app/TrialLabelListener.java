/*
 * Makes the trial status label behave like a link: it shows a hand cursor while hovered and opens
 * a new dialog on each click. showLimited is fixed when the listener is made and chooses the
 * dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the trial status label at the foot of the main window. A click shows the
 * trial end dialog when the trial is near its end or over, else the unregistered copy dialog.
 */
final class TrialLabelListener extends MouseAdapter {
	private final AppSettings frame;
	private final boolean showLimited;

	TrialLabelListener(final AppSettings frame, final boolean showLimited) {
		this.frame = frame;
		this.showLimited = showLimited;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		if (showLimited) {
			// The figure passed in is 30 minus the usage count, so 27 uses give 3 and 32 give -2.
			new TrialEndDialog(frame, frame.messages, 30 - AppUtils.getUsageCount()).setVisible(true);
		} else {
			new UnregisteredDialog(frame, frame.messages).setVisible(true);
		}
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(final MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
