/*
 * Enables or disables the base notes area and its two buttons according to the given check box,
 * and stores the same flag as the settings' show-base-notes value. Unchecking also empties the
 * area and makes it read-only.
 */
package com.garsazo.easydoc.app;

import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

// enable and disable the text field after selection
final class TextEnableListener implements ItemListener {
	private DocumentFrame frame;
	private JCheckBox check;
	private final JButton firstButton;
	private final JButton secondButton;

	TextEnableListener(DocumentFrame frame, JCheckBox check, JButton firstButton, JButton secondButton) {
		this.frame = frame;
		this.check = check;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}// TextEnableListener

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The static flag makes NestedCheckAction return at once while these updates run, so
		// clearing the text does not store or re-check the notes. The finally block resets the
		// flag even if a step throws.
		DocumentFrame.licenseShown = true;
		try {
			if (!check.isSelected()) {
				frame.baseNotesArea.setText("");
				frame.baseNotesArea.setBackground(Colors.DISABLED);
				frame.baseNotesArea.setEditable(false);
				firstButton.setEnabled(false);
				secondButton.setEnabled(false);
				frame.settings.setShowBaseNotesFlag(false);
			} else {
				frame.settings.setShowBaseNotesFlag(true);
				frame.baseNotesArea.setBackground(Colors.EDITABLE);
				frame.baseNotesArea.setEditable(true);
				firstButton.setEnabled(true);
				secondButton.setEnabled(true);
			}
		} finally {
			DocumentFrame.licenseShown = false;
		}
	}// itemStateChanged
}// TextEnableListener
