/*
 * Passes the name of the selected PrintSettings entry to the invoice as its watermark. The current
 * selection is read on any item event, whatever the event's state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class DocTypeComboListener implements ItemListener
{
	private MainFrame owner;

	DocTypeComboListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Every item in watermarkCombo must be a PrintSettings, or this cast fails.
		owner.frame.invoice.setWatermark(
			((PrintSettings)owner.frame.watermarkCombo.getSelectedItem()).getName()
		);
	}
}
