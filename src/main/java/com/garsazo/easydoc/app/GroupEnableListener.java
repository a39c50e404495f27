/*
 * Enables or disables the nested field, two buttons and the document's group flag from the nested
 * checkbox. While it runs it holds the shared static DocumentFrame.licenseShown at true, and
 * NestedTextAction returns without storing anything whenever that flag is set.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class GroupEnableListener implements ItemListener {

	private TaxInvoiceFrame frame;
	private final JButton firstButton;
	private final JButton secondButton;

	GroupEnableListener(final TaxInvoiceFrame frame, final JButton firstButton, final JButton secondButton) {
		this.frame = frame;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	/**
	 * Enables group fields.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Set before any change, so it stays true for the whole update.
		DocumentFrame.licenseShown = true;
		try {
			if (!frame.documentFrame.nestedCheckBox.isSelected()) {
				// Unticking empties the field before making it read-only.
				frame.documentFrame.nestedField.setText("");
				frame.documentFrame.nestedField.setBackground(Colors.DISABLED_BACKGROUND);
				frame.documentFrame.nestedField.setEditable(false);
				firstButton.setEnabled(false);
				secondButton.setEnabled(false);
				frame.documentFrame.document.setGroupEnabled(false);
			} else {
				frame.documentFrame.document.setGroupEnabled(true);
				frame.documentFrame.nestedField.setBackground(Colors.ENABLED_BACKGROUND);
				frame.documentFrame.nestedField.setEditable(true);
				firstButton.setEnabled(true);
				secondButton.setEnabled(true);
			}
		} finally {
			// Reset in finally so an exception in the update cannot leave the flag true, which
			// would make every later NestedTextAction return early.
			DocumentFrame.licenseShown = false;
		}
	}
}
