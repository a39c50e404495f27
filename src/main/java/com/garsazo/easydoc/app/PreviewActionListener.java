/*
 * Previews a document file as a PDF when its button is pressed. It loads the document, fetches the
 * labels for its type from the database, exports a PDF into the temp directory and opens it,
 * either with a configured viewer command or with the desktop's default application. If no PDF
 * exists afterwards the user gets a not-available message. If the desktop open fails, the user is
 * asked for a viewer command, which is then run.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

final class PreviewActionListener implements ActionListener {
	private TemplateTableModel model;
	private final File file;

	PreviewActionListener(final TemplateTableModel model, final File file) {
		this.model = model;
		this.file = file;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Fallback path; it stays in use when the document can't be loaded or an exception occurs
		// before the real name is chosen, and then the not-available check below decides.
		File pdfFile = new File(new StringBuilder(
				String.valueOf(ProductInfo.getDirectory("temp"))).append(File.separator).append(
				(Math.round(Math.random() * 99999999.0D))).append(".pdf").toString());
		try {
			if (model.dialog != null) {
				// The wait cursor; the default cursor below restores it.
				model.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			final Document3 document = Document3.loadDocument(file);
			if (document != null) {
				final Connection connection = DatabaseManager.connectExisting("easydoc");
				// The labels supply the base-document name passed to exportPdf; the connection is
				// closed before the export starts.
				final HashMap labels = DocLabel.loadPlainLabelMap(connection, DateUtils.getDocType(file));
				connection.close();
				// Only letters, digits, underscore and hyphen are kept: number "A/1 B" gives
				// "A1B", and if A1B.pdf exists the loop tries A1B-1.pdf, A1B-2.pdf and so on, so
				// no existing file is overwritten.
				String title = document.getNumber().replaceAll("[^a-zA-Z0-9_-]", "");
				pdfFile = new File(ProductInfo.getDirectory("temp"), title + ".pdf");
				int i = 1;
				while (pdfFile.exists()) {
					pdfFile = new File(ProductInfo.getDirectory("temp"), title + "-" + i++ + ".pdf");
				}
				document.exportPdf(pdfFile.getAbsolutePath(), file, (String) labels.get("baseDoc"), DateUtils.getDocType(file));
				if (model.dialog != null) {
					model.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				// A configured viewer command is run with the path as its argument, and the desktop open is
				// skipped.
				if (AppSettings.currentTitle.length() > 0) {
					Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdfFile.getAbsolutePath()});
					return;
				}
			}
		} catch (final SQLException sqlException) {
			sqlException.printStackTrace();
		} catch (final DatabaseException databaseException) {
			databaseException.printStackTrace();
		} catch (final FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
		} catch (final IOException ioException) {
			ioException.printStackTrace();
		}
		// Reached when no viewer command is set, or after any of the exceptions above.
		try {
			if (!pdfFile.exists()) {
				final String[] message = { model.translator.translate("documentFrame.previewNA") };
				ConfigStore.showMessage(model.dialog, model.translator.translate("tip.preview"), model.translator.translate("tip.preview"), message, null);
				return;
			}
			// Without desktop support nothing is opened and no message is shown.
			if (!Desktop.isDesktopSupported()) {
				return;
			}
			final Desktop desktop = Desktop.getDesktop();
			desktop.open(pdfFile);
		}

		catch (final IOException ioException) {
			ioException.printStackTrace();
			try {
				// The viewer dialog is shown only when no command is configured; the second check
				// then runs whatever command that dialog left set.
				if (AppSettings.currentTitle.length() == 0) {
					final ExternalViewerDialog viewerDialog = new ExternalViewerDialog(new JFrame(),
							model.translator);
					viewerDialog.showDialog();
				}
				if (AppSettings.currentTitle.length() > 0)
					Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdfFile.getAbsolutePath()});
			} catch (final Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
