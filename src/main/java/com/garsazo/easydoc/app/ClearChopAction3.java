/*
 * Clears the left chop stamp: the document's left chop value is set to the text "NULL", and the
 * button drops its icon and shows the translated add-chop label again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Clears the chop stamp.
 */
final class ClearChopAction3 implements ActionListener {

	private TaxInvoiceFrame frame;
	private final JButton chopButton;

	ClearChopAction3(final TaxInvoiceFrame frame, final JButton chopButton) {
		this.frame = frame;
		this.chopButton = chopButton;
	}

	/**
	 * Clears the chop stamp.
	 *
	 * @param event
	 *            ActionEvent.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Stores the literal string "NULL", not a Java null reference.
		frame.documentFrame.document.setLeftChopValue("NULL");
		chopButton.setIcon(null);
		chopButton.setText(frame.documentFrame.messages.translate("preferencesFrame.addChop"));
		chopButton.setToolTipText(frame.documentFrame.messages.translate("preferencesFrame.addChop"));
	}
}
