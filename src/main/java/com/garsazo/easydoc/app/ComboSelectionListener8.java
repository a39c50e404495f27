/*
 * Pushes the currency chosen in a combo box into the report document's section on each item-state
 * change. A combo fires both deselect and select events, so setSection may run twice per choice.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboSelectionListener8 implements ItemListener 
{
	ComboSelectionListener8(ReportFrameInit f, SizedComboBox box) {
		owner = f;
		combo = box;
	}
	@Override
	public final void itemStateChanged(ItemEvent e) {
		owner.frame.reportDocument.setSection((Currency2) combo.getSelectedItem());		
	}
    private ReportFrameInit owner = null;
    private final SizedComboBox combo;
}
