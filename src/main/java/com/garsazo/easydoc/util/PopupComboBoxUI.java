package com.garsazo.easydoc.util;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI that uses a {@link PopupList} popup window.
 */
public final class PopupComboBoxUI extends BasicComboBoxUI {

	@Override
	protected final ComboPopup createPopup() {
		PopupList result = new PopupList(this, this.comboBox);
		// Makes assistive technologies treat the popup as part of the combo box.
		result.getAccessibleContext().setAccessibleParent(this.comboBox);
		return result;
	}

}
