package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class FormatSelectionListener implements ItemListener
{
	private ReportFrameBuilder5 controller;
	private final SizedComboBox<Status> comboBox;
	
	FormatSelectionListener(ReportFrameBuilder5 controller, SizedComboBox<Status> comboBox)
	{
		this.controller = controller;
		this.comboBox = comboBox;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		// Only the selected Status's id is passed on; the combo must never be empty, or this
		// throws NullPointerException.
		controller.frame.settings.setStatusId(((Status)comboBox.getSelectedItem()).getId());
	}
}
