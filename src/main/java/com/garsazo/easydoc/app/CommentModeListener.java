/*
 * Stores the selected index of the frame's lineBuffer combo box through settings.setBox3 on each
 * item state change, so the builder can reselect it by index.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CommentModeListener implements ItemListener {

	private ReportFrameBuilder7 builder;

	CommentModeListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemevent) {
		builder.frame.settings.setBox3(builder.frame.lineBuffer.getSelectedIndex());
	}
}
