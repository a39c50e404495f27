/*
 * Saves the position selected in the frame's lineSorter, rather than its value, as the settings'
 * box2 on each item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ListIndexListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	
	ListIndexListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setBox2(controller.frame.lineSorter.getSelectedIndex());
	}
}
