/*
 * On each item event, stores the Currency2 object selected in the given combo box as the settings'
 * section; the whole object is passed, not a name or id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class DeviceSelectionListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<Currency2> comboBox;
	
	DeviceSelectionListener(ReportFrameBuilder5 controller, SizedComboBox<Currency2> comboBox)
	{
		this.controller = controller;
		this.comboBox = comboBox;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		controller.frame.settings.setSection((Currency2)comboBox.getSelectedItem());
	}
}
