/*
 * Copies the trimmed output field text into the settings' TxtBox2 after any insert, removal or
 * attribute change; it pairs with the mode index kept in Box2.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MprNotesListener implements DocumentListener{

	private MprLayoutTask owner;
	
	MprNotesListener(MprLayoutTask owner){this.owner=owner;}
	
	@Override public final void insertUpdate(DocumentEvent e) {refreshNotes();}
	@Override public final void removeUpdate(DocumentEvent e) {refreshNotes();}
	@Override public final void changedUpdate(DocumentEvent e) {refreshNotes();}
	
	private void refreshNotes(){
		owner.owner.settings.setTxtBox2(owner.owner.outputField.getText().trim());
	}
}
