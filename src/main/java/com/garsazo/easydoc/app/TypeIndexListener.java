/*
 * Stores the selected index of the frame's line buffer combo as the settings' third box value on
 * each item state change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TypeIndexListener implements ItemListener {

	private ReportFrameBuilder6 owner;


	TypeIndexListener(ReportFrameBuilder6 owner) {
		this.owner = owner;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		this.owner.frame.settings.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
	}
}
