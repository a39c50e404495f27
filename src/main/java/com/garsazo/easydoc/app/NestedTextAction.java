package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

/**
 * Stores the nested entity text.
 */
final class NestedTextAction implements ActionListener {

	private TaxInvoiceFrame frame;

	NestedTextAction(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Stores the text of nestedField and marks it red when it is not nested.
	 * 
	 * @param e
	 *            Action event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Skips everything while GroupEnableListener is updating the group.
		if (DocumentFrame.licenseShown) {
			return;
		}
		// The text is stored whether or not it passes NestingChecker. Invalid text only adds the
		// notNested message and turns the label and field red.
		frame.documentFrame.document.setOrderNumber(frame.documentFrame.nestedField.getText());
		if (NestingChecker.isNested(frame.documentFrame.nestedField.getText())) {
			frame.documentFrame.nestingLabel.setText("");
			frame.documentFrame.nestingLabel.setForeground(Color.BLACK);
			frame.documentFrame.nestedField.setForeground(Color.BLACK);
		} else {
			frame.documentFrame.nestingLabel.setText(frame.documentFrame.messages.translate("documentFrame.notNested"));
			frame.documentFrame.nestingLabel.setForeground(Color.RED);
			frame.documentFrame.nestedField.setForeground(Color.RED);
		}
	}
}
