/*
 * Shows a PDF preview of the current document. It exports the document to a new file in the temp
 * directory, named after the cleaned document number, then opens it with the configured viewer
 * command if one is set, else with the desktop default application. If that open fails, it asks
 * for a viewer and runs it. When no file exists after export, a translated message is shown
 * instead.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;

final class PreviewPaymentAction implements ActionListener {

	private TaxInvoiceFrame dialog;


	PreviewPaymentAction(TaxInvoiceFrame dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		File f = null;
		
		try {
			int counter = 1;
			// Only letters, digits, underscore and hyphen are kept; "INV 12/3" becomes "INV123",
			// giving INV123-payment.pdf.
			String name = this.dialog.documentFrame.numberField.getText().replaceAll("[^a-zA-Z0-9_-]", "");
			name += "-payment";
			f = new File(ProductInfo.getDirectory("temp"), name + ".pdf");
		
			// pick a file name that is not taken yet
			while (f.exists()) {
				// With INV123-payment.pdf taken, the next tries are INV123-payment-1.pdf, then -2,
				// and so on.
				f = new File(ProductInfo.getDirectory("temp"), name + "-" + (counter++) + ".pdf");
			}
			
			this.dialog.documentFrame.exportPdf(f.getAbsolutePath());

			// With a viewer command set, the path is passed to it as its argument and the Desktop route
			// is skipped.
			if (AppSettings.currentTitle.length() > 0) {
				Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, f.getAbsolutePath()});
				return;
			}
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}
		
		// Reached when no viewer command is set or the export threw; the file's existence decides
		// between opening it and showing the message.
		if (f.exists()) {
			if (Desktop.isDesktopSupported()) {
				try {
					Desktop.getDesktop().open(f);
				} catch (IOException ex2) {
					ex2.printStackTrace();
				
					try {
						// The viewer dialog is shown only when no command is set, and the command
						// is checked again afterwards so one just entered is used at once.
						if (AppSettings.currentTitle.length() == 0) {
							ExternalViewerDialog appDialog = new ExternalViewerDialog(this.dialog.documentFrame.parentFrame, this.dialog.documentFrame.messages);
							appDialog.showDialog();
						}
						
						if (AppSettings.currentTitle.length() > 0) {
							Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, f.getAbsolutePath()});
						}
					} catch (Exception ex3) {
						ex3.printStackTrace();
					}
				}
			}
		} else {
			String[] message = { this.dialog.documentFrame.messages.translate("documentFrame.previewNA") };
			ConfigStore.showMessage(this.dialog.documentFrame.parentFrame, 
										this.dialog.documentFrame.messages.translate("tip.preview"), 
										this.dialog.documentFrame.messages.translate("tip.preview"),  
										message,  
										null);
		}
	}
}
