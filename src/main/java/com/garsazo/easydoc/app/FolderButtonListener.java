/*
 * Splits the clicked button's command and loads a Document2 for the id through the database. Only
 * on success does it update the dialog's selected folder and open folder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Folder-button listener of SourceDocumentDialog: makes the clicked folder the dialog's selected
 * folder. The button's command is "ACCOUNT_BOX~id~name"; the folder is read by that id. The
 * reload itself is done by InvokeLaterListener, which the same button calls and which defers it
 * until this listener has run.
 */
final class FolderButtonListener implements ActionListener {

	private SourceDocumentDialog owner;

	FolderButtonListener(SourceDocumentDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Example: "ACCOUNT_BOX~42~Taxes" splits into three parts, and parts[1], "42", is the id.
		String[] parts = event.getActionCommand().split("~");
		Document2 folder = new Document2();
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			folder.setId(Long.parseLong(parts[1]));
			folder.insert(connection);
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
			// On a database error the dialog keeps its previous selection.
			return;
		} catch (DatabaseException e) {
			e.printStackTrace();
			return;
		}
		// selectedDocumentInfo and openFolder are set together, so both describe the same folder.
		owner.selectedDocumentInfo = folder;
		owner.openFolder = folder.getFile();
	}
}
