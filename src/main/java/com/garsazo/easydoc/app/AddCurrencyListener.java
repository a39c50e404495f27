/*
 * Drives adding a currency from the currency panel: it builds a Currency2 from the values entered
 * in CurrencyEditDialog, checks it against the panel's list, saves it on a fresh "easydoc"
 * connection, then has the panel reload. It reads and writes the panel's shared currencies list
 * and needs the dialog to have returned from display before reading its fields.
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

/**
 * Add button: opens an empty CurrencyEditDialog and, if confirmed, inserts the new currency unless its
 * label matches an existing one.
 */
final class AddCurrencyListener implements ActionListener
{
	private CurrencyPanel panel;
	
	public final void actionPerformed(ActionEvent e)
	{
		CurrencyEditDialog docWizard;
		docWizard			= new CurrencyEditDialog(panel.host, panel.owner, panel.host.messages);
		docWizard.display();
		if (docWizard.isConfirmed())
		{
			try
			{
				Connection connection	= DatabaseManager.connectExisting("easydoc");
				Currency2 currency		= new Currency2();
				currency.setCountry(docWizard.getCountry());
				currency.setName(docWizard.getCurrency());
				currency.setUnit(docWizard.getUnit());
				currency.setSubunit(docWizard.getSubunit());
				currency.setSymbol(docWizard.getSymbol());
				currency.setIsoCode(docWizard.getIso4217());
				currency.setDefault(docWizard.isDefault());
				
				// Duplicates are found by label alone, so two currencies that differ in a field
				// not part of getLabel still count as the same.
				boolean confirmed							= true;
				if (panel.currencies != null)
				{
					for (Currency2 c: panel.currencies)
					{
						if (c.getLabel().equals(currency.getLabel()))
						{
							confirmed				= false;
						}
					}
				}
				if (confirmed)
				{
					// The id is whatever AppUtils.queryCount returns for the CURRENCY table on
					// this connection, read before the insert.
					currency.setId(AppUtils.queryCount(connection, "CURRENCY"));
					currency.save(connection);
					panel.currencies.add(currency);
				}
				else
				{
					final String[] list							= new String[1];
					list[0]										= panel.host.messages.translate("ccFrame.duplicateRecord1");
					ConfigStore.showMessage(panel.owner, panel.host.messages.translate("currencyFrame.currency"), panel.host.messages.translate("currencyFrame.currency"), list, null);
				}
				
				// The commit and close also run on the duplicate path, where nothing was written.
				connection.commit();
				connection.close();
			}
			catch (SQLException e1)
			{
				e1.printStackTrace();
				ConfigStore.showMessage(panel.owner, panel.host.messages.translate("currencyFrame.currency"), panel.host.messages.translate("currencyFrame.currency"), new String[] { e1.toString() }, null);
			}
			catch (DatabaseException e2)
			{
				e2.printStackTrace();
				ConfigStore.showMessage(panel.owner, panel.host.messages.translate("currencyFrame.currency"), panel.host.messages.translate("currencyFrame.currency"), new String[] { e2.toString() }, null);
			}
			
			// Runs after a save, a duplicate or a failure alike, so the list always shows what the
			// database holds afterwards.
			panel.reload();
		}
	}
	
	AddCurrencyListener(CurrencyPanel panel)
	{
		super();
		this.panel				= panel;
	}
}
