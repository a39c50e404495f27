/*
 * Saves the position selected in the frame's lineBuffer, rather than its value, as the settings'
 * box3 on each item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeIndexListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	
	ModeIndexListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setBox3(controller.frame.lineBuffer.getSelectedIndex());
	}
}
