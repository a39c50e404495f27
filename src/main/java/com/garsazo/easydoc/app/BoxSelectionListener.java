package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Updates the active values based on its checkbox status.
 */
final class BoxSelectionListener implements ItemListener {

	private DocumentFrame panel;
	private final JCheckBox checkBox;

	BoxSelectionListener(final DocumentFrame panel, final JCheckBox checkBox) {
		this.panel = panel;
		this.checkBox = checkBox;
	}

	/**
	 * Sets the state of the option based on its checkbox.
	 * 
	 * @param event
	 *            Item event.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Reads the checkbox given at construction rather than the event source. Writes to
		// templateSettings, not documentSettings.
		panel.templateSettings.setActive(checkBox.isSelected());
	}
}
