/*
 * Turns a double click on the currency list into a click on the panel's edit button, so editing
 * from the list follows exactly the button's path.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CurrencyDoubleClickListener extends MouseAdapter
{
	private CurrencyPanel panel;
	
	public final void mouseClicked(MouseEvent e)
	{
		// A selected entry whose text is empty is ignored, as is a click with nothing selected.
		if ((e.getClickCount() == 2) && (panel.selectedCurrencies != null) && (panel.selectedCurrencies.length > 0) && (panel.selectedCurrencies[0].toString().length() > 0))
		{
			panel.editButton.doClick();
		}
	}
	
	CurrencyDoubleClickListener(CurrencyPanel panel)
	{
		super();
		this.panel						= panel;
	}
}
