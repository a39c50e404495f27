/*
 * An item listener of AdvancedSearchFrame that sets searchCurrentOnly to true on selection. A
 * deselection leaves the flag as it is.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DirtyFlagListener implements ItemListener {

	private AdvancedSearchFrame owner;

	DirtyFlagListener(AdvancedSearchFrame owner) {
		this.owner = owner;
	}

	/**
	 * Choosing the current folder limits the search to it again.
	 */
	public final void itemStateChanged(ItemEvent e) {
		// Only SELECTED events change the flag, so each click that switches options acts once, not
		// twice.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.searchCurrentOnly = true;
		}
	}
}
