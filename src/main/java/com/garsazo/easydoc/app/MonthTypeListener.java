package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Implements an action listener to determine a selected month
 */
final class MonthTypeListener implements ActionListener {
	//-------------------------
	/*
  Attributes
   */
	//-------------------------
	private ReportFrameInit outer;
	private final SizedComboBox yearBox;
	private final SizedComboBox monthBox;

	//--------------------------------------
	/**
	 * Constructor using the month range
	 *
	 * @param yearA  Year combo box
	 * @param monthA Month combo box
	 */
	//--------------------------------------
	MonthTypeListener(ReportFrameInit initOuter, SizedComboBox yearA, SizedComboBox monthA) {
		outer=initOuter;
		yearBox = yearA;
		monthBox = monthA;
	}//end constructor

	//--------------------------------------
	/**
	 * Triggered when the action has been performed. Sets the month period mode in the current report
	 * and enables the year and month boxes
	 *
	 * @param e Action event that generated the call
	 */
	//--------------------------------------
	public final void actionPerformed(ActionEvent e) {
		// ReportFrameInit selects this radio for any mode other than CURRENT or PREVIOUS. The
		// flags are cleared because they take precedence over the mode when the form is loaded.
		outer.frame.reportDocument.setMonthType("MONTH");
		outer.frame.reportDocument.setPprYearFlag(false);
		outer.frame.reportDocument.setPprRangeFlag(false);
		// Only this mode lets the user pick the year and month.
		yearBox.setEnabled(true);
		monthBox.setEnabled(true);
	}//end method

}//end class
