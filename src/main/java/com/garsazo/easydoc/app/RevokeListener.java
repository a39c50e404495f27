/*
 * Asks for confirmation, then clears the stored signing record. It then deletes the certificate
 * file, reloads the signing configuration and rebuilds the dialog. The rebuilt dialog finds no
 * record and shows the empty entry form.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.PdfDocuments;

final class RevokeListener implements ActionListener {

	private SignatureDialog dialog;

	RevokeListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		MessageDialog confirm = new MessageDialog(dialog.parentFrame, dialog.bundle, dialog.bundle.translate("signature.confirm"),
				dialog.bundle.translate("ccFrame.confirmation"));
		// Any answer other than the first option, index 0, leaves the record and the file as they
		// are.
		if (confirm.showDialog() != 0) {
			return;
		}
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			ProductInfo pi = new ProductInfo();
			pi.setCode("SID0");
			pi.setValue("");
			pi.saveToDb(conn);
			conn.commit();
			conn.close();
			
			dialog.signatureFile.delete();
			
			PdfDocuments.loadSignatureConfig();
			
			// The old scroll pane and button panel must be removed first, because buildDialog adds
			// new ones to the same content pane.
			dialog.getContentPane().removeAll();
			dialog.buildDialog();
		} catch (SQLException e1) {
		} catch (DatabaseException e1) {
		}
	}

}
