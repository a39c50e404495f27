/*
 * On each item event, deselection included, stores the name of the ReferenceType now selected in
 * the frame's salesCombo as the settings' salesman.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class CategorySelectionListener3 implements ItemListener
{
	private ReportFrameBuilder5 controller;
	
	CategorySelectionListener3(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setSalesman(((ReferenceType)controller.frame.salesCombo.getSelectedItem()).getName());
	}
}
