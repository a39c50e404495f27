/*
 * Routes a window-closing event, such as from the title-bar close button, to the close method of
 * the frame given at construction.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sends the window close button through AdvancedSearchFrame.close.
 */
final class SettingsCloseAdapter extends WindowAdapter {

	private AdvancedSearchFrame frame;

	SettingsCloseAdapter(final AdvancedSearchFrame frame) {
		this.frame = frame;
	}

	/**
	 * Only window closing is handled; other window events keep WindowAdapter's empty defaults.
	 */
	@Override
	public final void windowClosing(final WindowEvent event) {
		this.frame.close();
	}

}
