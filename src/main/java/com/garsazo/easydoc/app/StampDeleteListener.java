/*
 * Handles the delete button. It acts only when a stamp with non-empty text is first in the
 * selection, and then asks for confirmation in a delete-mode MessageDialog. Each selected stamp is
 * deleted through StampDao on one connection. After every deletion the app-wide header and footer
 * settings are reloaded from the database, so they reflect the remaining stamps. The in-memory
 * list is then trimmed and the panel reloaded.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.dao.StampDao;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

final class StampDeleteListener implements ActionListener {
	private StampPanel stampPanel;

	StampDeleteListener(StampPanel stampPanel) {
		this.stampPanel = stampPanel;
	}

	public final void actionPerformed(ActionEvent event) {
		// The toString test skips a selection whose first entry shows empty text.
		if (stampPanel.selectedStamps != null && stampPanel.selectedStamps.length > 0 && stampPanel.selectedStamps[0].toString().length() > 0) {
			MessageDialog confirmDialog = new MessageDialog(stampPanel.owner, stampPanel.context.messages, stampPanel.context.messages.translate("stampFrame.deleteStampConfirmation"), stampPanel.context.messages.translate("stampFrame.confirmation"));
			confirmDialog.enableDeleteMode();
			// A result of 0 from the dialog is taken as confirmation.
			if (confirmDialog.showDialog() == 0) {
				try {
					Connection connection = DatabaseManager.connectExisting("easydoc");

					for (int i = 0; i < stampPanel.selectedStamps.length; ++i) {
						PrintSettings stamp = stampPanel.selectedStamps[i];
						Connection connection1 = connection;
						StampDao stampDao = new StampDao();
						stampDao.delete(connection1, stamp);
						// Header and footer settings are reloaded after each deletion, so after
						// the loop they match the database state once every selected stamp is
						// gone.
						AppSettings.headerSettings = PrintSettings.loadStamp(connection1);
						AppSettings.footerSettings = PrintSettings.loadWatermark(connection1);
					}

					connection.commit();
					connection.close();
				} catch (SQLException sqlException) {
				} catch (DatabaseException databaseException) {
				}

				// Only the entry at selectedIndex, which is the first selected row, is removed
				// here; reloadStamps then rebuilds the list from the database.
				stampPanel.stamps.remove(stampPanel.selectedIndex);
				// A blank PrintSettings keeps the list from ever being empty, the same rule
				// createStampList applies.
				if (stampPanel.stamps.size() == 0) stampPanel.stamps.add(new PrintSettings());
				stampPanel.reloadStamps();
			}
		}

	}
}
