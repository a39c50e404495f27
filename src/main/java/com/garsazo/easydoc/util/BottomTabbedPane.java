package com.garsazo.easydoc.util;

import javax.swing.JTabbedPane;

// basic tabbed pane; the int constructor places the tabs where the given orientation says

public final class BottomTabbedPane extends JTabbedPane {

	/**
	 * This keeps JTabbedPane's default tab placement, at the top.
	 */
	public BottomTabbedPane() {
		super();
	}

	// orientation is a JTabbedPane placement: TOP, BOTTOM, LEFT or RIGHT
	public BottomTabbedPane(int orientation) {
		super(orientation);
	}

}
