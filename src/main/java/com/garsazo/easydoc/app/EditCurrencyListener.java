/*
 * Edits the first selected currency: opens CurrencyEditDialog filled from it, copies the entered
 * values back onto that same object, rejects a label already used by another id, updates the row
 * and commits. Any failure shows the error and reloads; success stores the object back at
 * selectedIndex and reloads.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class EditCurrencyListener implements ActionListener
{
	private CurrencyPanel panel;
	
	public final void actionPerformed(ActionEvent e)
	{
		// With several entries selected only the first is edited.
		if ((panel.selectedCurrencies == null) || (panel.selectedCurrencies.length == 0) || (panel.selectedCurrencies[0].toString().length() == 0))
			return;
		
		CurrencyEditDialog docWizard;
		docWizard			= new CurrencyEditDialog(panel.host, panel.owner, panel.host.messages, panel.selectedCurrencies[0]);
		docWizard.display();
		if (docWizard.isConfirmed())
		{
			try
			{
				Connection connection	= DatabaseManager.connectExisting("easydoc");
				
				// The values are written onto the selected object before the duplicate check, so
				// on a duplicate it holds the rejected values until reload replaces it.
				panel.selectedCurrencies[0].setCountry(docWizard.getCountry());
				panel.selectedCurrencies[0].setName(docWizard.getCurrency());
				panel.selectedCurrencies[0].setUnit(docWizard.getUnit());
				panel.selectedCurrencies[0].setSubunit(docWizard.getSubunit());
				panel.selectedCurrencies[0].setSymbol(docWizard.getSymbol());
				panel.selectedCurrencies[0].setIsoCode(docWizard.getIso4217());
				panel.selectedCurrencies[0].setDefault(docWizard.isDefault());
				
				boolean confirmed = true;
				if (panel.currencies != null)
				{
					for (Currency2 c : panel.currencies)
					{
						// Matching ids are skipped so the edited currency does not count as a
						// duplicate of itself.
						if ((c.getLabel().equals(panel.selectedCurrencies[0].getLabel())) && (c.getId() != panel.selectedCurrencies[0].getId()))
						{
							confirmed		= false;
						}
					}
				}
				if (confirmed)
				{
					panel.selectedCurrencies[0].update(connection);
				}
				else
				{
					final String[] list		= new String[1];
					list[0]					= panel.host.messages.translate("ccFrame.duplicateRecord2");
					ConfigStore.showMessage(panel.owner, panel.host.messages.translate("currencyFrame.currency"), panel.host.messages.translate("currencyFrame.currency"), list, null);
				}
				
				connection.commit();
				connection.close();
			}
			catch (SQLException e1)
			{
				showSaveError(e1);
				// Returns early because showSaveError has already reloaded the panel.
				return;
			}
			catch (DatabaseException e1)
			{
				showSaveError(e1);
				return;
			}

			// Uses the index of the lowest selected entry, which matches selectedCurrencies[0]
			// since both come from the same selection.
			panel.currencies.set(panel.selectedIndex, panel.selectedCurrencies[0]);
			panel.reload();
		}
	}
		
	EditCurrencyListener(CurrencyPanel panel)
	{
		super();
		this.panel				= panel;
	}
	
	private void showSaveError(Throwable ex)
	{
		final String[] list		= new String[1];
		list[0]					= ex.toString();
		ConfigStore.showMessage(panel.owner, panel.host.messages.translate("currencyFrame.currency"), panel.host.messages.translate("currencyFrame.currency"), list, null);
		// Reads the database again so the unsaved edit is not shown.
		panel.reload();
	}
}
