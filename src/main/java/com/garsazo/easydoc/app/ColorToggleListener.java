/*
 * Compares its fixed colour value with the owner's colorFilter. If they are equal, the filter
 * becomes the empty string and images/color_<value>.png is loaded. Otherwise the filter becomes
 * the value and images/color_selected_<value>.png is loaded; for example, value red with an empty
 * filter gives filter red and the selected red icon. Only this button's icon changes here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.IconButton;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * Makes the colour of its button the colour filter of the search, or clears the filter when that
 * colour is already chosen. The button shows the selected icon while its colour is the filter.
 */
final class ColorToggleListener implements ActionListener {

	private AdvancedSearchFrame owner;
	private final String value;
	private final IconButton button;

	ColorToggleListener(AdvancedSearchFrame owner, String value, IconButton button) {
		this.owner = owner;
		this.value = value;
		this.button = button;
	}

	public final void actionPerformed(ActionEvent e) {
		if (value.equals(owner.colorFilter)) {
			owner.colorFilter = "";
			button.setIcon(ImageLoader.loadIcon("images/color_" + value + ".png"));
		} else {
			owner.colorFilter = value;
			button.setIcon(ImageLoader.loadIcon("images/color_selected_" + value + ".png"));
		}
	}
}
