/*
 * Handles the edit button, which is also reached by double-clicking the list. It opens
 * StampEditDialog filled from the first selected stamp. On confirm it checks the new name against
 * every other stamp, copies the dialog values into that stamp and updates it through StampDao.
 * Before the update, existing defaults are cleared if the stamp is to be a default. Header and
 * footer settings are then reloaded, and database errors are shown to the user in a message box.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.dao.StampDao;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

final class StampEditListener implements ActionListener {
	private StampPanel stampPanel;

	StampEditListener(StampPanel stampPanel) {
		this.stampPanel = stampPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		// The same selection guard as delete and the double-click adapter: the first selected
		// entry must exist and show non-empty text.
		if (stampPanel.selectedStamps != null && stampPanel.selectedStamps.length > 0 && stampPanel.selectedStamps[0].toString().length() > 0) {
			// Only selectedStamps[0] is edited, even when several rows are selected.
			StampEditDialog editDialog = new StampEditDialog(stampPanel.context, stampPanel.owner, stampPanel.context.messages, stampPanel.selectedStamps[0]);
			editDialog.showDialog();
			if (editDialog.isConfirmed()) {
				try {
					Connection connection = DatabaseManager.connectExisting("easydoc");
					boolean unique = true;
					PrintSettings existing;
					// reject a name that another stamp already uses
					if (stampPanel.stamps != null) {
						for (Iterator stampIterator = stampPanel.stamps.iterator(); stampIterator.hasNext();) {
							existing = (PrintSettings) stampIterator.next();
							// The id test lets a stamp keep its own name. For example, renaming
							// stamp 2 from "A" to "A" is accepted, but renaming it to the name
							// held by stamp 5 is rejected.
							if (existing.getName().equals(editDialog.getStampText()) && existing.getId() != stampPanel.selectedStamps[0].getId()) unique = false;
						}
					}

					if (unique) {
						// The selected object is changed in memory before the database write, so
						// it carries the new values even if the update then fails.
						stampPanel.selectedStamps[0].setName(editDialog.getStampText());
						stampPanel.selectedStamps[0].setStampDefault(editDialog.isStampDefault());
						stampPanel.selectedStamps[0].setWatermarkDefault(editDialog.isWatermarkDefault());
						PrintSettings stamp = stampPanel.selectedStamps[0];
						Connection connection1 = connection;
						PrintSettings printSettings = stamp;
						StampDao stampDao = new StampDao();
						// Existing defaults are cleared before update runs, so the update writes
						// this stamp's own default flags after the clearing.
						if (printSettings.isStampDefault()) stampDao.clearDefault(connection1);
						if (printSettings.isWatermarkDefault()) stampDao.clearWatermarkDefault(connection1);
						stampDao.update(connection1, printSettings);
						// The app-wide header and footer settings are reread so they follow a
						// changed default.
						AppSettings.headerSettings = PrintSettings.loadStamp(connection1);
						AppSettings.footerSettings = PrintSettings.loadWatermark(connection1);
					} else {
						String[] lines = {stampPanel.context.messages.translate("ccFrame.duplicateRecord2")};
						ConfigStore.showMessage(stampPanel.owner, stampPanel.context.messages.translate("stampFrame.stamp"), stampPanel.context.messages.translate("stampFrame.stamp"), lines, null);
					}

					connection.commit();
					connection.close();
				} catch (SQLException sqlException) {
					// Unlike the add and delete listeners, this listener shows failures to the
					// user, using the exception text as the single message line.
					String[] lines = {sqlException.toString()};
					ConfigStore.showMessage(stampPanel.owner, stampPanel.context.messages.translate("stampFrame.stamp"), stampPanel.context.messages.translate("stampFrame.stamp"), lines, null);
				} catch (DatabaseException databaseException) {
					String[] lines = {databaseException.toString()};
					ConfigStore.showMessage(stampPanel.owner, stampPanel.context.messages.translate("stampFrame.stamp"), stampPanel.context.messages.translate("stampFrame.stamp"), lines, null);
				}

				// The edited object is put back at selectedIndex, which is the first selected row,
				// before the list is reloaded from the database.
				stampPanel.stamps.set(stampPanel.selectedIndex, stampPanel.selectedStamps[0]);
				stampPanel.reloadStamps();
			}
		}

	}
}
