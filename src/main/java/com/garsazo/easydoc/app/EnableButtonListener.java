package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * When this listener is invoked, lock the customer field.
 */
final class EnableButtonListener implements ActionListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components
	private final JButton button;

	EnableButtonListener(ReportPanelBuilder2 builder, JButton button)
	{
		this.builder = builder;
		this.button  = button;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Leaves full list mode and re-enables the button, reversing what ClearButtonListener
		// sets.
		builder.frame.settings.setFullList(false);
		button.setEnabled(true);
	}
}
