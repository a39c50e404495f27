/*
 * Copies the Currency2 selected in the currency combo into the owner frame's settings section on
 * every item event, reading the combo itself rather than the event's item.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class MprCurrencyListener implements ItemListener{

	private MprLayoutTask owner;
	private final SizedComboBox<Currency2> currency;
	
	MprCurrencyListener(MprLayoutTask owner, SizedComboBox<Currency2> currency){
		this.owner=owner;
		this.currency=currency;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {owner.owner.settings.setSection((Currency2)currency.getSelectedItem());}
}
