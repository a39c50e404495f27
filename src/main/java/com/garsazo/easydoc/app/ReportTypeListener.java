package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

/**
 * Implements an ActionListener to define the document type of the report
 */
final class ReportTypeListener implements ActionListener {
	//--------------------------------------------
	/*
  Attributes
   */
	//--------------------------------------------
	private ReportFrameInit outer;

	//--------------------------------------------
	/**
	 * Constructor using the report window builder
	 *
	 * @param initOuter Report window builder
	 */
	//--------------------------------------------
	ReportTypeListener(ReportFrameInit initOuter) {
		outer=initOuter;
	}//end constructor

	//--------------------------------------------
	/**
	 * Triggered when the action has been performed in order to change the report document type
	 *
	 * @param e Action event that generated the call
	 */
	//--------------------------------------------
	public final void actionPerformed(ActionEvent e) {
		// Only the "inv" and "int" records are offered, so the stored type is one of those
		// extensions. When the form is reopened, it is matched back case-insensitively.
		outer.frame.reportDocument.setTypeCode(((DocumentRecord) outer.frame.documentTypeBox.getSelectedItem()).getExt());
	}//end method

}//end class
