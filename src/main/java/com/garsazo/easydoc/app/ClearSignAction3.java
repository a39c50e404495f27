/*
 * Clears the left signature stamp: the document's left sign value becomes the text "NULL", and the
 * button drops its icon and shows the translated add-sign label again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Clears the signature stamp.
 */
final class ClearSignAction3 implements ActionListener {

	private TaxInvoiceFrame frame;
	private final JButton signButton;

	ClearSignAction3(final TaxInvoiceFrame frame, final JButton signButton) {
		this.frame = frame;
		this.signButton = signButton;
	}

	/**
	 * Clears the signature stamp.
	 *
	 * @param event
	 *            ActionEvent.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Stores the literal string "NULL", not a Java null reference.
		frame.documentFrame.document.setLeftSignValue("NULL");
		signButton.setIcon(null);
		signButton.setText(frame.documentFrame.messages.translate("preferencesFrame.addSign"));
		signButton.setToolTipText(frame.documentFrame.messages.translate("preferencesFrame.addSign"));
	}
}
