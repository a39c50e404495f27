/*
 * Writes the id of the Status chosen in the given combo into the settings' status id on each item
 * event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ItemTypeListener2 implements ItemListener {

	private ReportFrameBuilder6 owner;
	private final SizedComboBox combo;


	ItemTypeListener2(ReportFrameBuilder6 owner, 
									SizedComboBox combo) {
		this.owner = owner;
		this.combo = combo;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The combo's items must be Status objects for this cast to succeed.
		this.owner.frame.settings.setStatusId(((Status)this.combo.getSelectedItem()).getId());
	}
}
