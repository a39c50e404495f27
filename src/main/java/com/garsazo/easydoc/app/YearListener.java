package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements an item listener to determine the year used in a report
 */
final class YearListener implements ItemListener {
	//-------------------------
	/*
  Attributes
   */
	//-------------------------
	private ReportFrameInit outer;
	private final SizedComboBox yearBox;

	//--------------------------------------
	/**
	 * Constructor using the year combo box
	 *
	 * @param yearA Year combo box
	 */
	//--------------------------------------
	YearListener(ReportFrameInit initOuter, SizedComboBox yearA) {
		outer=initOuter;
		yearBox = yearA;
	}//end constructor

	//--------------------------------------
	/**
	 * Triggered when the selection changes. Sets the year in the current report
	 *
	 * @param e Item event that generated the call
	 */
	//--------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// This runs for both deselect and select, and each time it stores the current selection.
		// The items are the year strings 2000 to 2100.
		outer.frame.reportDocument.setYear(Integer.parseInt(yearBox.getSelectedItem().toString()));
	}//end method

}//end class
