/*
 * Stores the Currency2 item selected in the given combo as the settings' section on every item
 * event; the combo must hold Currency2 objects for the cast to work.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class SelectedTypeListener implements ItemListener {


	private ReportFrameBuilder6 owner;
	private final SizedComboBox combo;


	SelectedTypeListener(ReportFrameBuilder6 owner, 
								SizedComboBox combo) {
		this.owner = owner;
		this.combo = combo;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		this.owner.frame.settings.setSection((Currency2)this.combo.getSelectedItem());
	}
}
