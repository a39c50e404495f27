/*
 * Stores the lineBuffer combo's selected index as Box3 whenever an item event fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MprSelectListener implements ItemListener{

	private MprLayoutTask owner;
	
	MprSelectListener(MprLayoutTask owner){
		this.owner=owner;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {owner.owner.settings.setBox3(owner.owner.lineBuffer.getSelectedIndex());}
}
