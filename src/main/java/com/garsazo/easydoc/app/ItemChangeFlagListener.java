/*
 * Item listener for the advanced search frame: any item change clears its searchCurrentOnly flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeFlagListener implements ItemListener {

	private AdvancedSearchFrame owner;

	 ItemChangeFlagListener(
			AdvancedSearchFrame owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		owner.searchCurrentOnly = false;
	}

}
