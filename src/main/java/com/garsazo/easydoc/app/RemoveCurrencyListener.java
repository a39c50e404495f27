/*
 * Deletes the selected currencies after a confirmation dialog, all on one connection with a single
 * commit, then refreshes the stored default currency and has the panel reload. It relies on the
 * selection state kept in the panel by the selection listener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

final class RemoveCurrencyListener implements ActionListener
{
	private CurrencyPanel panel;
	
	public final void actionPerformed(ActionEvent e)
	{
		if ((panel.selectedCurrencies == null) || (panel.selectedCurrencies.length == 0) || (panel.selectedCurrencies[0].toString().length() == 0))
		{
			return;
		}
		
		MessageDialog confirmDialog;
		confirmDialog			= new MessageDialog(panel.owner, panel.host.messages, panel.host.messages.translate("currencyFrame.deleteCurrencyConfirmation"), panel.host.messages.translate("currencyFrame.confirmation"));
		// Only OK_OPTION deletes; any other result leaves both database and list unchanged.
		int result				= confirmDialog.showDialog();
	
		if (result == JOptionPane.OK_OPTION)
		{
			try
			{
				Connection connection	= DatabaseManager.connectExisting("easydoc");
				// Every selected currency is deleted, not just the first as in editing.
				for (int i = 0; i < panel.selectedCurrencies.length; i++)
				{
					final Currency2 currency = panel.selectedCurrencies[i];
					final Connection connectionCopy = connection;
					
					DatabaseManager databaseManager = new DatabaseManager();
					databaseManager.deleteCurrency(connectionCopy, currency);
					
					// Reloaded after each deletion, so AppSettings.companyInfo ends up with the
					// default as it stands after the last one.
					AppSettings.companyInfo = Currency2.loadDefault(connectionCopy);
				}
			
				connection.commit();
				connection.close();
			}
			catch (SQLException e1)
			{
			}
			catch (DatabaseException e2)
			{
			}
			
			panel.currencies.remove(panel.selectedIndex);
			if (panel.currencies.size() == 0)
			{
				// A list emptied here gets one blank Currency2, matching what createListPane shows
				// for an empty list.
				panel.currencies.add(new Currency2());
			}
			
			panel.reload();
		}
	}
	
	RemoveCurrencyListener(CurrencyPanel panel)
	{
		super();
		this.panel							= panel;
	}
}
