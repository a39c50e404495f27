package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close-Dialog Action (busqueda avanzada dialog).
 */
final class CloseDialogAction3 extends AbstractAction {
	private AdvancedSearchFrame dialog;

	/**
	 * Instancia un new close-diálogo Action.
	 * 
	 * @param  dialog  La busqueda avanzada dialog.
	 */
	CloseDialogAction3(AdvancedSearchFrame dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Cierra el diálogo.
	 * 
	 * @param e  El event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// close runs first while the window is still alive; dispose then releases its native
		// resources.
		dialog.close();
		dialog.dispose();
	}
}
