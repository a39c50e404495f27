/*
 * Selects the CURRENT month preset. It sets the settings' month type to CURRENT, turns both the
 * year flag and the range flag off, and disables all six period combo boxes, so none of them can
 * be changed while this preset is active.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class CurrentPresetListener implements ActionListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<String> firstComponent, secondComponent, thirdComponent, fourthComponent, fifthComponent, sixthComponent;
	
	CurrentPresetListener(ReportFrameBuilder5 controller, SizedComboBox<String> firstComponent, SizedComboBox<String> secondComponent,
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
		// The month type is a plain string; the Month, Previous and Custom preset listeners write
		// MONTH, PREVIOUS and CUSTOM to the same setting.
		controller.frame.settings.setMonthType("CURRENT");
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
