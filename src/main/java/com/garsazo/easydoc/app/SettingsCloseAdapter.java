package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sends the window close button through AdvancedSearchFrame.close.
 */
final class SettingsCloseAdapter extends WindowAdapter {

	private AdvancedSearchFrame myFrame;

	SettingsCloseAdapter(final AdvancedSearchFrame frame) {
		this.myFrame = frame;
	}

	@Override
	public final void windowClosing(final WindowEvent event) {
		this.myFrame.close();
	}

}
