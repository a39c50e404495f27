/*
 * Ties a DelayedDocumentListener to focus events: it calls activate when the component gains focus
 * and deactivate when it loses it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FocusHandler implements FocusListener {
	private final DelayedDocumentListener target;

	FocusHandler(MainFrame form, DelayedDocumentListener target) {
		this.target = target;
	}

	public final void focusGained(FocusEvent e) {
		target.activate();
	}

	public final void focusLost(FocusEvent e) {
		target.deactivate();
	}
}
