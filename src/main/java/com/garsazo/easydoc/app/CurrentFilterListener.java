/*
 * Switches the report's month filter to the current month. It sets month type CURRENT and clears
 * the year and range flags. It then disables the year and month combo boxes, which only this
 * listener's caller passes in.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class CurrentFilterListener implements ActionListener 
{
	CurrentFilterListener(ReportFrameInit f, SizedComboBox yb, SizedComboBox mb) {
	   owner = f;
	   yearsBox = yb;
	   monthsBox = mb;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	    owner.frame.reportDocument.setMonthType("CURRENT");
		owner.frame.reportDocument.setPprYearFlag(false);
		owner.frame.reportDocument.setPprRangeFlag(false);
		yearsBox.setEnabled(false);
		monthsBox.setEnabled(false);		
	}
    private ReportFrameInit owner = null;
	private final SizedComboBox yearsBox;
	private final SizedComboBox monthsBox;

}
