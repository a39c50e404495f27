/*
 * Mirrors the given check box's selected state into the settings' show-status flag each time the
 * box changes state, reading the box rather than the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxStateListener2 implements ItemListener
{
	private ReportFrameBuilder5 controller;
	private final JCheckBox checkBox;
	
	CheckBoxStateListener2(ReportFrameBuilder5 controller, JCheckBox  checkBox)
	{
		this.controller = controller;
		this.checkBox = checkBox;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setShowStatus(checkBox.isSelected());
	}
}
