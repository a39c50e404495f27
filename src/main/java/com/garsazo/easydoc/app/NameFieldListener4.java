package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//-----------------------------------------
/**
 * Implements a DocumentListener to detect changes to the content of a text field. This listener
 * sets the name of the report
 */
//-----------------------------------------
final class NameFieldListener4 implements DocumentListener {
	//--------------------------------
	/*
   Constants and attributes
   */
	//--------------------------------
	private ReportFrameInit outer;

	//---------------------------------------------------------------
	/**
	 * Basic constructor
	 *
	 */
	//---------------------------------------------------------------
	NameFieldListener4(ReportFrameInit initOuter) {
		outer=initOuter;
	}//end constructor

	//---------------------------------------------------------------
	/**
	 * Called when text has been inserted. Triggers the text determination
	 *
	 * @param e Insertion event that generated the call
	 */
	//---------------------------------------------------------------
	public final void insertUpdate(DocumentEvent e) {
		// Every event stores the whole field text, trimmed, so the report name never keeps leading
		// or trailing spaces while the field still shows them. Example: "  Q1  " is saved as "Q1".
		outer.frame.reportDocument.setName(outer.frame.nameField.getText().trim());
	}//end method

	//---------------------------------------------------------------
	/**
	 * Called when text has been removed. Triggers the text determination
	 *
	 * @param e Removal event that generated the call
	 */
	//---------------------------------------------------------------
	public final void removeUpdate(DocumentEvent e) {
		outer.frame.reportDocument.setName(outer.frame.nameField.getText().trim());
	}//end method

	//---------------------------------------------------------------
	/**
	 * Triggered when document attributes change
	 *
	 * @param e Document event
	 */
	//---------------------------------------------------------------
	public final void changedUpdate(DocumentEvent e) {
		// Attribute changes leave the text unchanged, so this stores the same name again.
		outer.frame.reportDocument.setName(outer.frame.nameField.getText().trim());
	}//end method

}//end class
