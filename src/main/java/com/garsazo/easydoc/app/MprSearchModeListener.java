/*
 * Stores the lineFilter combo's selected index as Box1 whenever an item event fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MprSearchModeListener implements ItemListener{

	private MprLayoutTask owner;
	
	MprSearchModeListener(MprLayoutTask owner){
		this.owner=owner;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {owner.owner.settings.setBox1(owner.owner.lineFilter.getSelectedIndex());}
}
