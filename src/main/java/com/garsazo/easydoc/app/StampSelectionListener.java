/*
 * Mirrors the JList selection into StampPanel on every change. The selected values are copied into
 * selectedStamps in row order, and selectedIndex is set to the lowest selected row, which matches
 * selectedStamps[0]. An empty selection gives a zero-length array and an index of -1.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.PrintSettings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class StampSelectionListener implements ListSelectionListener {
	private StampPanel stampPanel;

	StampSelectionListener(StampPanel stampPanel) {
		this.stampPanel = stampPanel;
	}

	public final void valueChanged(ListSelectionEvent event) {
		// getSelectedValuesList().toArray() is rebuilt on every loop pass; each call returns the
		// same values in increasing row order.
		stampPanel.selectedStamps = new PrintSettings[stampPanel.stampList.getSelectedValuesList().toArray().length];

		for (int i = 0; i < stampPanel.stampList.getSelectedValuesList().toArray().length; ++i)
			stampPanel.selectedStamps[i] = (PrintSettings) stampPanel.stampList.getSelectedValuesList().toArray()[i];

		stampPanel.selectedIndex = stampPanel.stampList.getSelectedIndex();
	}
}
