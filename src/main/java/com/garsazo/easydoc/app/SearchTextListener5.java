package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements a DocumentListener to detect changes to the content of a text field. This listener
 * sets the search text in the current report document by transferring the value from the text field.
 */
final class SearchTextListener5 implements DocumentListener {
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
	SearchTextListener5(ReportFrameInit initOuter) {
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
		syncSearchText();
	}//end method

	//---------------------------------------------------------------
	/**
	 * Called when text has been removed. Triggers the text determination
	 *
	 * @param e Removal event that generated the call
	 */
	//---------------------------------------------------------------
	public final void removeUpdate(DocumentEvent e) {
		syncSearchText();
	}//end method

	//---------------------------------------------------------------
	/**
	 * Triggered when document attributes change
	 *
	 * @param e Document event
	 */
	//---------------------------------------------------------------
	public final void changedUpdate(DocumentEvent e) {
		// Attribute changes leave the text as it is, so syncing again stores the same value.
		syncSearchText();
	}//end method

	//-----------------------------------------------------------------------
	/**
	 * Synchronizes the search text value into the report model.
	 */
	//-----------------------------------------------------------------------
	private void syncSearchText() {
		// The text is trimmed, so "  abc " is saved as "abc" and an all-space entry becomes empty.
		// ReportFrameInit attaches this listener before restoring the saved text, so loading the
		// form also writes through here.
		outer.frame.reportDocument.setTxtBox1(outer.frame.titleField.getText().trim());
	}//end method

}//end class
