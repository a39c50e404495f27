/*
 * Keeps the settings' TxtBox3 equal to the trimmed footer field text: inserts, removals and
 * attribute changes all go through refreshKeyword, so every edit rewrites the stored value.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MprKeywordListener implements DocumentListener{

	private MprLayoutTask owner;

	MprKeywordListener(MprLayoutTask owner){this.owner=owner;}
	
	@Override public final void insertUpdate(DocumentEvent e) {refreshKeyword();}
	@Override public final void removeUpdate(DocumentEvent e) {refreshKeyword();}
	@Override public final void changedUpdate(DocumentEvent e) {refreshKeyword();}
	
	private void refreshKeyword(){
		owner.owner.settings.setTxtBox3(owner.owner.footerField.getText().trim());
	}
}
