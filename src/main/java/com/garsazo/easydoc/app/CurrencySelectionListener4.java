/*
 * Copies the current list selection into the panel's selectedCurrencies and selectedIndex, the
 * state that the edit, remove and double-click handlers read instead of querying the list
 * themselves.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Currency2;

final class CurrencySelectionListener4 implements ListSelectionListener
{
	private CurrencyPanel panel;
	
	public final void valueChanged(ListSelectionEvent e)
	{
		// Sized to the selection count, so an empty selection leaves a zero-length array, which
		// the handlers treat as nothing selected.
		panel.selectedCurrencies		= new Currency2[panel.currencyList.getSelectedValuesList().toArray().length];
		for (int i = 0; i < panel.selectedCurrencies.length; i++)
		{
			panel.selectedCurrencies[i]		= (Currency2)panel.currencyList.getSelectedValuesList().toArray()[i];
		}
		
		panel.selectedIndex					= panel.currencyList.getSelectedIndex();
	}
	
	CurrencySelectionListener4(CurrencyPanel panel)
	{
		super();
		this.panel						= panel;
	}
}
