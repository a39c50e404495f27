/*
 * Copies the frame's outstandingBalanceBox state into the settings' show-outstanding flag on each
 * item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionCheckListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	
	OptionCheckListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setShowOutstanding(controller.frame.outstandingBalanceBox.isSelected());
	}
}
