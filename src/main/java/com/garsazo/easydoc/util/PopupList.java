/*
 * Overrides only the popup bounds: the requested width is raised, never lowered, to a
 * SizedComboBox's adjusted width before the base class fits the popup on screen.
 */
package com.garsazo.easydoc.util;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup list of a combo box drawn by PopupComboBoxUI. For a SizedComboBox the list is as
 * wide as the box's adjusted size, so it can be wider than the box itself.
 */
final class PopupList extends BasicComboPopup {

	private static final long serialVersionUID = 1L;

	/**
	 * The ui argument is not kept; the popup works from the combo box alone.
	 */
	PopupList(PopupComboBoxUI ui, JComboBox comboBox) {
		super(comboBox);
	}

	@Override
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
		if (comboBox instanceof SizedComboBox) {
			// A 120 pixel box whose adjusted width is 200 gets a 200 pixel popup; other combo
			// boxes keep the default width.
			pw = Math.max(pw, ((SizedComboBox) comboBox).getAdjustedSize().width);
		}
		return super.computePopupBounds(px, py, pw, ph);
	}
}
