package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Shows and hides help hint.
 */
final class FocusHandlerListener2 implements FocusListener {

	private TaxInvoiceFrame frame;

	FocusHandlerListener2(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Shows a help hint.
	 * 
	 * @param event
	 *            Focus event.
	 */
	@Override
	public final void focusGained(final FocusEvent event) {
		// Every focus gain shows the hint and every loss hides it, temporary losses such as window
		// switches included.
		frame.documentFrame.notesListener.activate();
	}

	/**
	 * Hides a help hint.
	 * 
	 * @param event
	 *            Focus event.
	 */
	@Override
	public final void focusLost(final FocusEvent event) {
		frame.documentFrame.notesListener.deactivate();
	}
}
