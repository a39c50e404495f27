/*
 * Shows an export dialog for the supplier list in PDF, HTML or XLSX, loading the suppliers only
 * once a format matches. The format string is checked by substring in that order. After a
 * confirmed export, a two-button message with the file path offers to open the file when a desktop
 * is available; otherwise a plain message is shown.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * Opens an export dialog and exports the supplier list to the specified format.
 * 
 */
final class SupplierListExportAction implements Runnable {
	private ActionHandler2 owner;
	private final String format;

	SupplierListExportAction(ActionHandler2 owner, String format) {
		this.owner = owner;
		this.format = format;
	}

	@Override
	public final void run() {
		boolean go = false;
		ExportDialog exportDialog = null;
		
		// A format containing none of the three names leaves go false, so nothing happens.
		if (format.indexOf("PDF") >= 0) {
			exportDialog = new ExportDialog(owner.frame, owner.frame.messages, "PDF", Supplier.loadAll());
			exportDialog.showDialog();
			
			if (exportDialog.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("HTML") >= 0) {
			exportDialog = new ExportDialog(owner.frame, owner.frame.messages, "HTML", Supplier.loadAll());
			exportDialog.showDialog();
			
			if (exportDialog.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("XLSX") >= 0) {
			exportDialog = new ExportDialog(owner.frame, owner.frame.messages, "XLSX", Supplier.loadAll());
			exportDialog.showDialog();
			
			if (exportDialog.isConfirmed()) {
				go = true;
			}
		}
		
		if (go) {
			final File file = new File(exportDialog.getFilePath());
			MessageDialog msg;

			if (Desktop.isDesktopSupported()) {
				msg = new MessageDialog(owner.frame, owner.frame.messages.translate("ccFrame.supplierListExported") + "\n"
						+ file.getAbsolutePath(), owner.frame.messages.translate("ccFrame.supplierList"), owner.frame.messages.translate("button.ok"),
						owner.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader
								.loadIcon("images/openFile16.png"));

				// A result of 1 opens the exported file in the desktop's default application; an
				// IOException there is only printed.
				if (msg.showDialog() == 1) {
					try {
						Desktop dt = Desktop.getDesktop();
						dt.open(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Without desktop support the message omits the file path and gives no option to
				// open the file.
				String[] msgs = new String[] { owner.frame.messages.translate("ccFrame.supplierListExported") };
				ConfigStore.showMessage(owner.frame, owner.frame.messages.translate("ccFrame.supplierList"), owner.frame.messages.translate("ccFrame.supplierList"), msgs, null);
			}
		}
	}
}
