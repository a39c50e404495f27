/*
 * Clears the right chop stamp: the document's right chop value is set to the text "NULL", and the
 * button drops its icon and shows the translated add-chop label again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Resets the second chop stamp.
 */
final class ResetChopAction3 implements ActionListener {

	private TaxInvoiceFrame frame;
	private final JButton chopButton;

	ResetChopAction3(final TaxInvoiceFrame frame, final JButton chopButton) {
		this.frame = frame;
		this.chopButton = chopButton;
	}

	/**
	 * Resets and clears the second chop stamp.
	 *
	 * @param event
	 *            ActionEvent.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Stores the literal string "NULL", not a Java null reference, and only touches the
		// right-hand chop.
		frame.documentFrame.document.setRightChopValue("NULL");
		chopButton.setIcon(null);
		chopButton.setText(frame.documentFrame.messages.translate("preferencesFrame.addChop"));
		chopButton.setToolTipText(frame.documentFrame.messages.translate("preferencesFrame.addChop"));
	}
}
