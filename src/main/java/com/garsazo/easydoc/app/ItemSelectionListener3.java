/*
 * On each action event, stores the getExt() value of the DocumentRecord selected in the frame's
 * typeCombo as the settings' type code, not the record itself.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class ItemSelectionListener3 implements ActionListener
{
	private ReportFrameBuilder5 controller;
	
	ItemSelectionListener3(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		controller.frame.settings.setTypeCode(((DocumentRecord)controller.frame.typeCombo.getSelectedItem()).getExt());
	}
}
