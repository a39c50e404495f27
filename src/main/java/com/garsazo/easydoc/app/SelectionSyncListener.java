/*
 * Copies one of three amount fields into format2Field by the selection combo's index, then stores
 * that index as the document's columns and the copied text as format2.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Synchronizes the option value with the selection.
 */
final class SelectionSyncListener implements ItemListener {

	private TaxInvoiceFrame frame;

	SelectionSyncListener(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Changes the value of the selected option.
	 * 
	 * @param e
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent e) {
		// Index 0 takes total, 1 deposit amount, 2 balance due; any other index, such as -1 with
		// nothing selected, leaves format2Field as it was but both setters below still run.
		if (frame.documentFrame.selectionCombo.getSelectedIndex() == 0) {
			frame.documentFrame.format2Field.setText(frame.documentFrame.totalField.getText());
		} else if (frame.documentFrame.selectionCombo.getSelectedIndex() == 1) {
			frame.documentFrame.format2Field.setText(frame.documentFrame.depositAmountField.getText());
		} else if (frame.documentFrame.selectionCombo.getSelectedIndex() == 2) {
			frame.documentFrame.format2Field.setText(frame.documentFrame.balanceDueField.getText());
		}
		frame.documentFrame.document.setColumns(frame.documentFrame.selectionCombo.getSelectedIndex());
		frame.documentFrame.document.setFormat2(frame.documentFrame.format2Field.getText());
	}
}
