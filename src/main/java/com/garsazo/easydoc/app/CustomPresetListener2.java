/*
 * Selects the CUSTOM preset: the month type becomes CUSTOM, the range flag is turned on and the
 * year flag off. The first two combos are disabled and the last four are enabled. Those four are
 * then loaded from the stored range values: the third gets year1, the fourth month1, the fifth
 * year2 and the sixth month2.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class CustomPresetListener2 implements ActionListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<String> firstComponent, secondComponent, thirdComponent, fourthComponent, fifthComponent, sixthComponent;
	
	CustomPresetListener2(ReportFrameBuilder5 controller, SizedComboBox<String> firstComponent, SizedComboBox<String> secondComponent,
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
		controller.frame.settings.setMonthType("CUSTOM");
		controller.frame.settings.setSarYearFlag(false);
		controller.frame.settings.setSarRangeFlag(true);
		firstComponent.setEnabled(false);
		secondComponent.setEnabled(false);
		thirdComponent.setEnabled(true);
		fourthComponent.setEnabled(true);
		fifthComponent.setEnabled(true);
		sixthComponent.setEnabled(true);
		// The stored values are turned into strings with +"" because these combos hold String
		// items, so for example 2023 is selected as "2023".
		thirdComponent.setSelectedItem(controller.frame.settings.getSarRangeYear1()+"");
		fourthComponent.setSelectedItem(controller.frame.settings.getSarRangeMonth1()+"");
		fifthComponent.setSelectedItem(controller.frame.settings.getSarRangeYear2()+"");
		sixthComponent.setSelectedItem(controller.frame.settings.getSarRangeMonth2()+"");
	}
}
