package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements an ItemListener to set the status filter of the report
 */
final class StatusListener implements ItemListener {
	//----------------------
	/*
  Attributes
   */
	//----------------------
	private ReportFrameInit outer;
	private final SizedComboBox statusBox;

	//--------------------------------
	/**
	 * Constructor using the status combo box
	 *
	 * @param statusBoxRef Status combo box
	 */
	//--------------------------------
	StatusListener(ReportFrameInit initOuter, SizedComboBox statusBoxRef) {
		outer=initOuter;
		statusBox = statusBoxRef;
	}//end constructor

	//--------------------------------
	/**
	 * Triggered when the selected status changes
	 *
	 * @param e Item event that generated the call
	 */
	//--------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// Stores the id of the chosen entry: -99 for the all-statuses entry, -1 for the blank one,
		// and otherwise a status loaded from printerSettings.
		outer.frame.reportDocument.setStatusId(((Status) statusBox.getSelectedItem()).getId());
	}//end method

}//end class
