package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import com.garsazo.easydoc.util.DateUtils;

class ThumbnailViewListener implements ActionListener {
	private AppSettings frame;
	private final JToggleButton toggle;
	private final String viewMode;

	ThumbnailViewListener(final AppSettings frame, final JToggleButton toggle) {
		this(frame, toggle, "THUMB");
	}

	// The same for another view mode's toggle (LIST).
	ThumbnailViewListener(final AppSettings frame, final JToggleButton toggle, final String viewMode) {
		this.frame = frame;
		this.toggle = toggle;
		this.viewMode = viewMode;
	}

@Override
public final void actionPerformed(final ActionEvent e) {
	// Only selecting the toggle has an effect; deselecting does nothing.
	if (toggle.isSelected()) {
		AppSettings.viewMode = viewMode;

		// The left pane is rebuilt for the new view mode.
		frame.splitPane.setLeftComponent(frame.buildSplitPane());

		// viewMode was just set to THUMB or LIST, so this branch always runs. It re-enables the divider at
		// the saved position.
		if (AppSettings.viewMode.equals("LIST") || AppSettings.viewMode.equals("THUMB")) {
			frame.splitPane.setEnabled(true);
			frame.splitPane.setDividerLocation(AppSettings.splitPaneDivider);

		} else {
			frame.splitPane.setEnabled(false);
			frame.splitPane.setDividerLocation(DateUtils.dividerLocation(frame.dividerMargin, AppSettings.dividerOffset));
		}
	}
}

}
