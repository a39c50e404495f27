/*
 * Handles a preview button click: loads the document, exports it to a PDF in the temp directory
 * and opens it with the configured viewer command or the system default application. When opening
 * fails and no command is set, it asks for one through ExternalViewerDialog and runs it.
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

final class PreviewAction2 implements ActionListener
{
	private FileOpener owner;
	private final File file;

	PreviewAction2(FileOpener owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Placeholder path kept when the document does not load; the existence check further down
		// then decides what happens.
		File pdf = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp") + File.separator + Math.round(Math.random() * 99999999.0D) + ".pdf");
		try
		{
			if (false) throw (com.garsazo.easydoc.util.DatabaseException) null;
			// Shows the wait cursor during export. The default cursor below restores it.
			if (this.owner.owner != null) { this.owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			com.garsazo.easydoc.report.Document3 doc = com.garsazo.easydoc.report.Document3.loadDocument(this.file);
			if (doc != null)
			{
				// Labels for this document type supply the base-document text that exportPdf
				// receives.
				Connection conn = com.garsazo.easydoc.util.DatabaseManager.connectExisting("easydoc");
				HashMap labels = com.garsazo.easydoc.report.DocLabel.loadPlainLabelMap(conn, com.garsazo.easydoc.util.DateUtils.getDocType(this.file));
				conn.close();
				// Everything but letters, digits, "_" and "-" is stripped, so number "A/17 B"
				// becomes "A17B"; if A17B.pdf exists, A17B-1.pdf and then A17B-2.pdf are tried.
				String baseName = doc.getNumber().replaceAll("[^a-zA-Z0-9_-]", "");
				pdf = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp"), baseName + ".pdf");
				int count = 1;
				// pick a file name that is not taken yet
				while (pdf.exists())
				{
					pdf = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp"), baseName + "-" + count++ + ".pdf");
				}
				doc.exportPdf(pdf.getAbsolutePath(), this.file, (String)labels.get("baseDoc"), com.garsazo.easydoc.util.DateUtils.getDocType(this.file));
				if (this.owner.owner != null) this.owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// A non-empty currentTitle is run as a command with the PDF path as its argument. Returning
				// here skips the Desktop fallback.
				if (AppSettings.currentTitle.length() > 0)
				{
					Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdf.getAbsolutePath()});
					return;
				}
			}
		}
		catch (SQLException e1) {
			e1.printStackTrace();
		} catch (com.garsazo.easydoc.util.DatabaseException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
		}
		// no external viewer configured: open with the system default application
		try
		{
			// Shows the preview-not-available message when nothing exists at the path, as when the
			// document did not load.
			if (!pdf.exists())
			{
				String[] message = { this.owner.translator.translate("documentFrame.previewNA") };
				com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner.owner, this.owner.translator.translate("tip.preview"), this.owner.translator.translate("tip.preview"), message, null);
				return;
			}
			// Without Desktop support nothing is opened and no message is shown.
			if (!Desktop.isDesktopSupported())
			{
				return;
			}

			Desktop desktop = Desktop.getDesktop();
			desktop.open(pdf);
			return;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			try
			{
				// If the default application cannot open the file, ask for a viewer command when
				// none is set, then run it with the PDF path if one was given.
				if (AppSettings.currentTitle.length() == 0)
				{
					ExternalViewerDialog dialog = new ExternalViewerDialog(new JFrame(), this.owner.translator);
					dialog.showDialog();
				}
				if (AppSettings.currentTitle.length() > 0)
				{
					Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdf.getAbsolutePath()});
					return;
				}
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
		}
	}
}
