package com.garsazo.easydoc.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

final class ToggleListClickListener extends MouseAdapter {

	// The CheckableList object that this class is for
	ToggleListClickListener(CheckableList obj) {
		super();
	}

	// default mouse click handler.
	// This will toggle a selected entry in response to user action.
	//
	@Override
	public final void mouseClicked(MouseEvent ev) {

		// get the index of the clicked item
		JList list;
		// locationToIndex returns the nearest cell even when the click lands below the last item,
		// so a negative key only means the list is empty.
		int key = (list = (JList) ev.getSource()).locationToIndex(ev.getPoint());

		// no item under the click (e.g. an empty list)
		if (key < 0) {
			return;
		}

		// get the element, which is a CheckListItem
		CheckListItem item = (CheckListItem) list.getModel().getElementAt(key);

		// see if the user clicked within the cell's bounds, then toggle the item and repaint it
		if (list.getCellBounds(key, key).contains(ev.getPoint())) {

			item.setSelected(!item.isSelected());
			// Only the toggled cell is repainted, not the whole list.
			list.repaint(list.getCellBounds(key, key));

		}
	}
}
