package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Seleccionar un formato de impresión box (combo-box) del área del GUI.
 */
final class ComboSelectListener implements ItemListener {
	/**
	 * Instancia un new comboS select listener.
	 * 
	 * @param frame
	 *            El frame.
	 */
	ComboSelectListener(MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Actualiza el Data Account con el formato seleccionado en el box.
	 * 
	 * @param e
	 *            El item event.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A JComboBox change fires a deselect and a select event; reading getSelectedItem makes
		// both store the new name. A null selection throws.
		frame.frame.invoice.setStampText(((PrintSettings) frame.frame.stampCombo.getSelectedItem()).getName(), false);
	}

	private MainFrame frame;
}
