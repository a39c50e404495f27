/*
 * Clears the placeholder from the filter field when it gains focus: if the text exactly equals the
 * translated ccFrame.folderFilter string, the field is emptied and its text colour set to black.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

final class FilterFocusListener implements FocusListener {
	private AppSettings frame;
	private final JTextField field;

	FilterFocusListener(final AppSettings frame, final JTextField field) {
		this.frame = frame;
		this.field = field;

	}

	@Override
	public final void focusLost(final FocusEvent e) {
	}

	@Override
	public final void focusGained(final FocusEvent event) {

		// Any other text, including text the user typed, is left as it is.
		if (field.getText().equals(this.frame.messages.translate("ccFrame.folderFilter"))) {
			field.setText("");
			field.setForeground(Color.BLACK);
		}

	}



 

}
