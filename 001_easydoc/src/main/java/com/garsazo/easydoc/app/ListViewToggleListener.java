package com.garsazo.easydoc.app;

import javax.swing.JToggleButton;

/**
 * ThumbnailViewListener for the list view toggle.
 */
final class ListViewToggleListener extends ThumbnailViewListener {
	ListViewToggleListener(final AppSettings frame, final JToggleButton toggle) {
		super(frame, toggle, "LIST");
	}
}
