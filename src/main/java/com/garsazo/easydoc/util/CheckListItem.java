package com.garsazo.easydoc.util;

import com.garsazo.easydoc.report.Document2;

import javax.swing.Icon;

final class CheckListItem {
	
	private Object value;
	private String label;
	private Icon icon;
	private boolean selected = false;
	
	/**
	 * obj must not be null. The label is fixed here, so later changes to obj's toString() are not
	 * shown.
	 */
	public CheckListItem(CheckableList list, Object obj) {

		value = obj;
		label = value.toString();

		// collect folder icon that matches the highlight of the document;
		// a document with an empty name gets the blank folder icon
		if (value instanceof Document2) {
			Document2 doc = (Document2) value;
			if (doc.toString().length() > 0) {
				// The file name is built from the highlight value, as "images/folder16" +
				// highlight + ".png".
				this.icon = ImageLoader
						.loadIcon("images/folder16" + doc.getHighlight() + ".png");
			} else {
				this.icon = ImageLoader.loadIcon("images/folder16-blank.png");
			}
		}

	}

	// returns the toggle state of the checkbox
	public final boolean isSelected() {
		return selected;
	}

	// set the toggle state of the checkbox
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	// get the icon for this document
	public final Icon getIcon() {
		return this.icon;
	}

	// get the label or Document's toString()
	@Override
	public final String toString() {
		return label;
	}

	// return the actual Object that this list item represents
	public final Object getValue() {
		return value;
	}
}
