/*
 * When its toggle is selected, sets the static view mode to MINI, rebuilds the split pane's left
 * component, and then sets the divider. Deselecting does nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import com.garsazo.easydoc.util.DateUtils;

final class MiniViewListener implements ActionListener {
	private AppSettings frame;
	private final JToggleButton toggle;

	MiniViewListener(final AppSettings frame, final JToggleButton toggle) {
		this.frame = frame;
		this.toggle = toggle;
	}

@Override
public final void actionPerformed(final ActionEvent e) {

	if (toggle.isSelected()) {
		AppSettings.viewMode = "MINI";
		frame.splitPane.setLeftComponent(frame.buildSplitPane());

		// viewMode was just set to MINI, so the else branch runs. It locks the divider and places
		// it at DateUtils.dividerLocation(frame.dividerMargin, AppSettings.dividerOffset) instead
		// of the saved position.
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
