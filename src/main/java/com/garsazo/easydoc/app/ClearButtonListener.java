package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Customer;

/**
 * When this listener is invoked, enables customer field for manual entry.
 */
final class ClearButtonListener implements ActionListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components
	private final JButton button;

	ClearButtonListener(ReportPanelBuilder2 builder, JButton button)
	{
		this.builder = builder;
		this.button  = button;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Full list mode: every customer is reported.
		builder.frame.settings.setFullList(true);
		// The title is cleared in both the model and the field, and a fresh Customer replaces the
		// old one.
		builder.frame.settings.setCustomerName("");
		builder.frame.settings.setCustomer(new Customer());
		builder.frame.titleField.setText("");
		// The button stays disabled until another action enables it again.
		button.setEnabled(false);
	}
}
