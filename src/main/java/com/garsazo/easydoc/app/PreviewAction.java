/*
 * Turns the first selected report into a temporary PDF and opens it, either with the external
 * viewer path in AppSettings.currentTitle or with the desktop's default application. Raw reports
 * are refused with a message. After the PDF is written, a PreviewThread may auto-save the report.
 * The wait cursor is shown during the work and reset on every exit path. With nothing selected, a
 * message thread prompts the user to pick a report.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Previews the selected report as a PDF file.
 * 
 */
final class PreviewAction implements Runnable {
	private ActionHandler2 owner;

	PreviewAction(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Make sure something is selected
		if (owner.frame.fileSelection.selectedFiles != null && owner.frame.fileSelection.selectedFiles.length > 0) {
			// Show busy cursor
			owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Prepare report file
			File reportFile = owner.frame.fileSelection.selectedFiles[0];

			// Create the output file
			File pdfFile = null;

			try {
				// The name is a random number from 0 to 99999999 in the temp directory, e.g.
				// "12345678.pdf".
				pdfFile = new File(ProductInfo.getDirectory("temp") + File.separator + Math.round(Math.random() * 99999999) + ".pdf");

				// Raw reports cannot be previewed
				String rt = DateUtils.getExtension(reportFile);

				// The comparison is exact, so only the lowercase extension "raw" is refused.
				if (rt.equals("raw")) {
					String[] msgs = new String[] { owner.frame.messages.translate("reportFrame.rawNotSupported") };
					ConfigStore.showMessage(owner.frame, owner.frame.messages.translate("reportFrame.report"), owner.frame.messages.translate("reportFrame.report"),
							msgs, null);
					owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				// Load report from file
				Report report = Report.loadReport(reportFile);

				// If loading returns null, no PDF is written; without a configured viewer, that
				// leads to the preview-not-available message below.
				if (report != null) {
					report.saveAsPdf(pdfFile.getAbsolutePath(), reportFile, "PREVIEW");
					PreviewThread init = new PreviewThread(this, report, reportFile);
					init.start();
				}

				// Get path to the pdf viewer
				if (AppSettings.currentTitle.length() > 0) {
					this.owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdfFile.getAbsolutePath()});
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Open with default viewer
			if (pdfFile.exists()) {
				try {
					if (Desktop.isDesktopSupported()) {
						Desktop desktop = Desktop.getDesktop();
						desktop.open(pdfFile);
					}
				} catch (IOException e) {
					// If no viewer is configured, the error dialog is shown first. currentTitle is
					// read again afterwards, so a viewer path that is non-empty by then is used at
					// once.
					e.printStackTrace();
					
					try {
						if (AppSettings.currentTitle.length() == 0) {
							// Opens error dialog
							ExternalViewerDialog errorDialog = new ExternalViewerDialog(owner.frame, owner.frame.messages);
							errorDialog.showDialog();
						}

						if (AppSettings.currentTitle.length() > 0) {
							// Fall back to the configured viewer
							Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, pdfFile.getAbsolutePath()});
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				// Show report is not available
				String[] msg = new String[] { owner.frame.messages.translate("documentFrame.previewNA") };
				ConfigStore.showMessage(owner.frame, owner.frame.messages.translate("tip.preview"), owner.frame.messages.translate("tip.preview"), msg, null);
			}

			// Reset state
			owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			// Show no report was selected
			new MessageThread(owner.frame, owner.frame.messages.translate("ccFrame.selectReport")).start();
		}
	}
}
