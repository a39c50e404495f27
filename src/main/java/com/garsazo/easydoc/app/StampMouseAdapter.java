/*
 * Turns a double-click on the stamp list into a click on the panel's edit button. It uses the same
 * selection checks as the edit listener, so a double-click runs exactly the edit-button path.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StampMouseAdapter extends MouseAdapter {
	private StampPanel stampPanel;

	StampMouseAdapter(StampPanel stampPanel) {
		this.stampPanel = stampPanel;
	}

	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2 && stampPanel.selectedStamps != null && stampPanel.selectedStamps.length > 0 && stampPanel.selectedStamps[0].toString().length() > 0)
			stampPanel.editButton.doClick();

	}
}
