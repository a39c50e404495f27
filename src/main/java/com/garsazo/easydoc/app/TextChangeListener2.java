/*
 * Keeps the report document's customer name equal to the trimmed text of the frame's folder field.
 * It updates on every insert, removal or attribute change in that field's document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener2 implements DocumentListener 
{
	TextChangeListener2(ReportFrameInit f) {
	  owner = f;  
	}
	
	@Override
	public final void insertUpdate(DocumentEvent e) {
		pushText();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		pushText();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		pushText();
	}
	
	/**
	 * Reads the whole field each time instead of the event's change, so every event gives the same
	 * result.
	 */
	private void pushText() {
		owner.frame.reportDocument.setCustomerName(owner.frame.folderField.getText().trim());
	}
    private ReportFrameInit owner = null;

}
