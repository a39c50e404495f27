/*
 * Writes the name field's trimmed text into settings on every document change, so the report name
 * follows the field; typing "  March  " stores "March".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MprNameListener implements DocumentListener{

	private MprLayoutTask owner;
	
	MprNameListener(MprLayoutTask owner){
		this.owner=owner;
	}
	
	@Override public final void insertUpdate(DocumentEvent e) {owner.owner.settings.setName(owner.owner.nameField.getText().trim());}
	@Override public final void removeUpdate(DocumentEvent e) {owner.owner.settings.setName(owner.owner.nameField.getText().trim());}
	@Override public final void changedUpdate(DocumentEvent e) {owner.owner.settings.setName(owner.owner.nameField.getText().trim());}	
}
