package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abre el diálogo de edición y aplica el texto confirmado.
 */
final class TaxRateDialogAction implements ActionListener {

	/**
	 * Instancia un new dialog action.
	 * 
	 * @param frame
	 *            El frame.
	 */
	TaxRateDialogAction(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The edit dialog is built on top of this StampDialog. Nothing here catches exceptions.
		StampDialog stampDialog = new StampDialog(frame.frame, frame.frame.messages);
		StampEditDialog stampEditDialog;
		(stampEditDialog = new StampEditDialog(stampDialog, frame.frame, frame.frame.messages)).showDialog();
		// The stamp text is applied only on confirmation.
		if (stampEditDialog.isConfirmed()) {
			frame.frame.addStampOption(stampEditDialog.getStampText());
		}
	}

	private MainFrame frame;
}
