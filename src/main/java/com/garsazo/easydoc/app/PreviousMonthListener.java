package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements an ActionListener for selecting the previous month as report period
 */
final class PreviousMonthListener implements ActionListener {
	//----------------------
	/*
  Attributes
   */
	//----------------------
	private ReportFrameInit outer;
	private final SizedComboBox yearBox;
	private final SizedComboBox monthBox;

	//--------------------------------
	/**
	 * Constructor using the year and month combo boxes
	 *
	 * @param yearBoxRef Year combo box
	 * @param monthBoxRef Month combo box
	 */
	//--------------------------------
	PreviousMonthListener(ReportFrameInit initOuter, SizedComboBox yearBoxRef, SizedComboBox monthBoxRef) {
		outer=initOuter;
		yearBox = yearBoxRef;
		monthBox = monthBoxRef;
	}//end constructor

	//--------------------------------
	/**
	 * Triggered when an action is performed
	 * @param e Action event that generated the call
	 */
	//--------------------------------
	public final void actionPerformed(ActionEvent e) {
		// Both flags are cleared because ReportFrameInit lets them take precedence over the period
		// mode. The boxes are disabled, as ReportFrameInit does for this mode when loading.
		outer.frame.reportDocument.setMonthType("PREVIOUS");
		outer.frame.reportDocument.setPprYearFlag(false);
		outer.frame.reportDocument.setPprRangeFlag(false);
		yearBox.setEnabled(false);
		monthBox.setEnabled(false);
	}//end method

}//end class
