package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements a DocumentListener to detect changes to the content of a text field.
 */
final class ThirdSearchTextListener2 implements DocumentListener {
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
	ThirdSearchTextListener2(ReportFrameInit initOuter) {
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
		syncThirdSearchText();
	} //end method

	//---------------------------------------------------------------
	/**
	 * Called when text has been removed. Triggers the text determination
	 *
	 * @param e Removal event that generated the call
	 */
	//---------------------------------------------------------------
	public final void removeUpdate(DocumentEvent e) {
		syncThirdSearchText();
	}//end method

	//---------------------------------------------------------------
	/**
	 * Triggered when document attributes change
	 *
	 * @param e Document event
	 */
	//---------------------------------------------------------------
	public final void changedUpdate(DocumentEvent e) {
		// Attribute changes leave the text as it is, so the same value is stored again.
		syncThirdSearchText();
	}//end method

	//-----------------------------------------------------------------------
	/**
	 * Sincroniza el tercer texto de búsqueda con la entidad del reporte.
	 */
	//-----------------------------------------------------------------------
	private void syncThirdSearchText() {
		// The text is trimmed as in the other search rows, and a field of only spaces stores an
		// empty string. Because the listener is added before the saved text is restored, opening
		// the form also passes through here.
		outer.frame.reportDocument.setTxtBox3(outer.frame.footerField.getText().trim());
	}// end method

}//end class
