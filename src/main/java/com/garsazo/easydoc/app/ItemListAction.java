/*
 * Swing action that marks the item list as the current section in AppSettings.searchText, then
 * opens the frame's item list with no filters.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for the item list: shows every item, with no search text and the "all"
 * category and supplier.
 */
final class ItemListAction extends AbstractAction {
	private AppSettings frame;

	ItemListAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	// Records the current section in searchText before the item list is shown.
	AppSettings.searchText = "ITEM_LIST";
	// The two -1L values match the id of the "all" category and supplier entries, so nothing is
	// filtered out.
	frame.showItemList("", -1L, -1L);
}
}
