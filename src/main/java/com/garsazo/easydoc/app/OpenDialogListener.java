package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener which opens the customer dialog from the report document panel.
 */
final class OpenDialogListener implements ActionListener
{

	private ReportPanelBuilder2 builder;

	OpenDialogListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		CustomerDialog listDialog = new CustomerDialog(builder.frame, builder.frame.messages, true, "mns");
		listDialog.display();
		// The model takes the customer picked in the dialog only after display returns.
		builder.frame.settings.setCustomer(builder.frame.customer);
	}
}
