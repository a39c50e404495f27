/*
 * Shows or hides the left sign box from the left sign-box checkbox. It sets the document flag and
 * enables or disables the held buttons and the left sign-date checkbox; hiding also turns the sign
 * date off, resets it and empties three text fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Toggles the state of the field based on its checkbox status.
 */
final class TimestampToggleListener implements ItemListener {

	private TaxInvoiceFrame frame;
	private final JButton enableButton;
	private final JButton editButton;
	private final JButton removeButton;
	private final JButton upButton;
	private final JButton downButton;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	TimestampToggleListener(final TaxInvoiceFrame frame, final JButton previous, final JButton next, final JButton edit, final JButton selectL, final JButton selectR, 
			final JTextField title1, final JTextField title2, final JTextField title3) {
		this.frame = frame;
		// Buttons and fields are stored by constructor position, so callers must pass them in this
		// order.
		enableButton = previous;
		editButton = next;
		removeButton = edit;
		upButton = selectL;
		downButton = selectR;
		firstField = title1;
		secondField = title2;
		thirdField = title3;
	}

	/**
	 * Toggles the timestamp controls based on the selection state of timestampCheckBox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Reads the checkbox directly instead of the event, so the outcome follows its current
		// selection.
		if (!frame.documentFrame.showLeftSignBoxCheckBox.isSelected()) {
			frame.documentFrame.document.setShowLeftSignBoxFlag(false);
			enableButton.setEnabled(false);
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			// The date checkbox and the document's date flag are turned off together with the box.
			frame.documentFrame.showLeftSignDateCheckBox.setSelected(false);
			frame.documentFrame.showLeftSignDateCheckBox.setEnabled(false);
			frame.documentFrame.document.setShowLeftSignDate(false);
			// Resets the date to a Timestamp of 0 milliseconds since the epoch rather than null.
			frame.documentFrame.document.setLeftSignDate(new Timestamp(0L));
			firstField.setText("");
			secondField.setText("");
			thirdField.setText("");
		} else {
			frame.documentFrame.document.setShowLeftSignBoxFlag(true);
			enableButton.setEnabled(true);
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
			// This branch enables four of the five buttons; downButton keeps its current state.
			upButton.setEnabled(true);
			// The date checkbox is only re-enabled, not re-ticked, so the date stays off until the
			// user ticks it.
			frame.documentFrame.showLeftSignDateCheckBox.setEnabled(true);
		}
	}
}
