/*
 * Mirrors the trimmed title field text into the settings' TxtBox1 on every document event; it
 * pairs with the mode index kept in Box1.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MprSearchTextListener implements DocumentListener{

	private MprLayoutTask owner;
	
	MprSearchTextListener(MprLayoutTask owner){this.owner=owner;}
	
	@Override public final void insertUpdate(DocumentEvent e) {refreshText();}
	@Override public final void removeUpdate(DocumentEvent e) {refreshText();}
	@Override public final void changedUpdate(DocumentEvent e) {refreshText();}
	
	private void refreshText(){
		owner.owner.settings.setTxtBox1(owner.owner.titleField.getText().trim());
	}
}
