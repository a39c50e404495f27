/*
 * Keeps the settings' txtBox3 equal to the trimmed text of the frame's footerField. Each kind of
 * document change, whether insert, remove or attribute change, re-reads the whole field.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PatternFieldListener implements DocumentListener
{
	private ReportFrameBuilder5 controller;

	PatternFieldListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		refresh();
	}

	public final void removeUpdate(DocumentEvent e)
	{
		refresh();
	}

	public final void changedUpdate(DocumentEvent e)
	{
		refresh();
	}

	private void refresh()
	{
		controller.frame.settings.setTxtBox3(controller.frame.footerField.getText().trim());
	}
}
