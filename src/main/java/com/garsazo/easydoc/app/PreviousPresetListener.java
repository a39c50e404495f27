/*
 * Selects the PREVIOUS preset: the month type becomes PREVIOUS, the year and range flags are
 * turned off, and all six period combos are disabled. Apart from the month-type string, it follows
 * CurrentPresetListener step for step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class PreviousPresetListener implements ActionListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<String> firstComponent, secondComponent, thirdComponent, fourthComponent, fifthComponent, sixthComponent;
	
	PreviousPresetListener(ReportFrameBuilder5 controller, SizedComboBox<String> firstComponent, SizedComboBox<String> secondComponent,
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
		// The month type is a plain string shared with the other preset listeners; only this value
		// separates this preset from the CURRENT one.
		controller.frame.settings.setMonthType("PREVIOUS");
		controller.frame.settings.setSarYearFlag(false);
		controller.frame.settings.setSarRangeFlag(false);
		firstComponent.setEnabled(false);
		secondComponent.setEnabled(false);
		thirdComponent.setEnabled(false);
		fourthComponent.setEnabled(false);
		fifthComponent.setEnabled(false);
		sixthComponent.setEnabled(false);
	}
}
