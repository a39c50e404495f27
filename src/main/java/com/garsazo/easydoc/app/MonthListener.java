package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements an item listener to determine the month used in a report
 */
final class MonthListener implements ItemListener {
	//-------------------------
	/*
  Attributes
   */
	//-------------------------
	private ReportFrameInit outer;
	private final SizedComboBox monthBox;

	//--------------------------------------
	/**
	 * Constructor using the month combo box
	 *
	 * @param monthA Month combo box
	 */
	//--------------------------------------
	MonthListener(ReportFrameInit initOuter, SizedComboBox monthA) {
		outer=initOuter;
		monthBox = monthA;
	}//end constructor

	//--------------------------------------
	/**
	 * Triggered when the selection changes. Sets the zero-based month in the current report
	 *
	 * @param e Item event that generated the call
	 */
	//--------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// The box shows months 1 to 12, but the report stores them zero-based, so picking "3"
		// stores 2. ReportFrameInit adds 1 when restoring.
		outer.frame.reportDocument.setMonth(Integer.parseInt(monthBox.getSelectedItem().toString()) - 1);
	}//end method

}//end class
