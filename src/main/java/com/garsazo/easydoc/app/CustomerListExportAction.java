/*
 * Shows an export dialog for a list of records in PDF, HTML or XLSX and, once it is confirmed,
 * reports the written file. The format string is checked by substring in that order, so "PDF" wins
 * if several appear. The list supplier is called only when a format matches. If a desktop is
 * available, a two-button message offers to open the file; otherwise a plain message is shown. The
 * two-argument constructor exports the customer list under the "ccFrame.customerList" keys.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Supplier;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * Opens an export dialog and exports the customer list to the specified format.
 * 
 */
class CustomerListExportAction implements Runnable {
	private ActionHandler2 owner;
	private final String format;
	/**
	 * Called once per run, and only after a format has matched.
	 */
	private final Supplier<ArrayList> list;
	private final String listKey;

	CustomerListExportAction(ActionHandler2 owner, String format) {
		this(owner, format, Customer::loadAll, "ccFrame.customerList");
	}

	/**
	 * The same export for another list: list loads its records, listKey names the message
	 * (listKey + "Exported" is the message shown after the export).
	 */
	CustomerListExportAction(ActionHandler2 owner, String format, Supplier<ArrayList> list, String listKey) {
		this.owner = owner;
		this.format = format;
		this.list = list;
		this.listKey = listKey;
	}

	@Override
	public final void run() {
		boolean go = false;
		ExportDialog job = null;
		
		// A format containing none of the three names leaves go false, so nothing is shown.
		if (format.indexOf("PDF") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "PDF", list.get());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("HTML") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "HTML", list.get());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("XLSX") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "XLSX", list.get());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		}
		
		if (go) {
			final File file = new File(job.getFilePath());
			MessageDialog msg;

			if (Desktop.isDesktopSupported()) {
				msg = new MessageDialog(owner.frame, owner.frame.messages.translate(listKey + "Exported") + "\n"
						+ file.getAbsolutePath(), owner.frame.messages.translate(listKey), owner.frame.messages.translate("button.ok"),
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
				String[] msgs = new String[] { owner.frame.messages.translate(listKey + "Exported") };
				ConfigStore.showMessage(owner.frame, owner.frame.messages.translate(listKey), owner.frame.messages.translate(listKey), msgs, null);
			}
		}
	}
}
