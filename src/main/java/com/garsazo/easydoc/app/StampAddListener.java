/*
 * Handles the add-stamp button. It opens an empty StampEditDialog and, once the user confirms,
 * compares the typed name with every stamp in the panel's list. If the name is unused it saves a
 * new PrintSettings record; otherwise it shows a duplicate-name message. The connection commits in
 * both cases, and afterwards the panel reloads its list from the database.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

final class StampAddListener implements ActionListener {
	/**
	 * Shared panel whose stamps list, owner and context this listener reads and changes.
	 */
	private StampPanel stampPanel;

	StampAddListener(StampPanel stampPanel) {
		this.stampPanel = stampPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		StampEditDialog editDialog = new StampEditDialog(stampPanel.context, stampPanel.owner, stampPanel.context.messages);
		editDialog.showDialog();
		if (editDialog.isConfirmed()) {
			try {
				Connection connection = DatabaseManager.connectExisting("easydoc");
				boolean unique = true;
				PrintSettings stamp;
				// reject a name that another stamp already uses
				if (stampPanel.stamps != null) {
					for (Iterator stampIterator = stampPanel.stamps.iterator(); stampIterator.hasNext();) {
						stamp = (PrintSettings) stampIterator.next();
						// The comparison is case sensitive, so "Draft" and "draft" count as
						// different names. A match only clears the flag, and the loop still visits
						// every remaining stamp.
						if (stamp.getName().equals(editDialog.getStampText())) unique = false;
					}
				}

				if (unique) {
					stamp = new PrintSettings();
					// The new id is whatever AppUtils.queryCount returns for the STAMP table at
					// this moment.
					stamp.setId(AppUtils.queryCount(connection, "STAMP"));
					stamp.setName(editDialog.getStampText());
					stamp.setStampDefault(editDialog.isStampDefault());
					stamp.setWatermarkDefault(editDialog.isWatermarkDefault());
					stamp.save(connection);
					// The in-memory list gets the new stamp at once, although reloadStamps below
					// replaces the list when the database read succeeds.
					stampPanel.stamps.add(stamp);
				} else {
					String[] lines = {stampPanel.context.messages.translate("ccFrame.duplicateRecord1")};
					ConfigStore.showMessage(stampPanel.owner, stampPanel.context.messages.translate("stampFrame.stamp"), stampPanel.context.messages.translate("stampFrame.stamp"), lines, null);
				}

				connection.commit();
				connection.close();
			} catch (SQLException sqlException) {
			} catch (DatabaseException databaseException) {
			}

			// This runs after the try block, so the list is refreshed even when a database step
			// threw.
			stampPanel.reloadStamps();
		}

	}
}
