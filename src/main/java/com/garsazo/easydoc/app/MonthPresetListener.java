/*
 * Selects the MONTH preset: the month type becomes MONTH, and both the year flag and the range
 * flag are turned off. Only the first two combos are enabled, and the four range combos are
 * disabled. Unlike the Custom preset, nothing is loaded into the enabled combos, so they keep
 * whatever they last showed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class MonthPresetListener implements ActionListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<String> firstComponent, secondComponent, thirdComponent, fourthComponent, fifthComponent, sixthComponent;
	
	MonthPresetListener(ReportFrameBuilder5 controller, SizedComboBox<String> firstComponent, SizedComboBox<String> secondComponent,
		     SizedComboBox<String> thirdComponent, SizedComboBox<String> fourthComponent, SizedComboBox<String> fifthComponent, SizedComboBox<String> sixthComponent)
	{
		this.controller = controller;
		this.firstComponent = firstComponent;
		this.secondComponent = secondComponent;
		this.thirdComponent = thirdComponent;
		this.fourthComponent = fourthComponent;
		this.fifthComponent = fifthComponent;
		this.sixthComponent = sixthComponent;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		controller.frame.settings.setMonthType("MONTH");
		controller.frame.settings.setSarYearFlag(false);
		controller.frame.settings.setSarRangeFlag(false);
		firstComponent.setEnabled(true);
		secondComponent.setEnabled(true);
		thirdComponent.setEnabled(false);
		fourthComponent.setEnabled(false);
		fifthComponent.setEnabled(false);
		sixthComponent.setEnabled(false);
	}
}
