/*
 * Copies the frame's paymentReceivedBox state into the settings' show-payment flag whenever that
 * box changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagCheckListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	
	FlagCheckListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setShowPayment(controller.frame.paymentReceivedBox.isSelected());
	}
}
