package com.garsazo.easydoc.util;

import javax.swing.JTabbedPane;

// basic tabbed pane; the int constructor always places the tabs at the left

public final class BottomTabbedPane extends JTabbedPane {

	/**
	 * This keeps JTabbedPane's default tab placement, at the top.
	 */
	public BottomTabbedPane() {
		super();
	}

	// the given orientation is ignored
	public BottomTabbedPane(int orientation) {
		super(JTabbedPane.LEFT);
	}

}
