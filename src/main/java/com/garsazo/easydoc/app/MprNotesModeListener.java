/*
 * Stores the lineSorter combo's selected index as Box2 whenever an item event fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MprNotesModeListener implements ItemListener{

	private MprLayoutTask owner;
	
	MprNotesModeListener(MprLayoutTask owner){
		this.owner=owner;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {owner.owner.settings.setBox2(owner.owner.lineSorter.getSelectedIndex());}
}
