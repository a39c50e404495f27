package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * Opens an export dialog and exports the customer list to the specified format.
 * 
 */
final class CustomerListExportAction implements Runnable {
	private ActionHandler2 owner;
	private final String format;

	CustomerListExportAction(ActionHandler2 owner, String format) {
		this.owner = owner;
		this.format = format;
	}

	/**
	 * The format is matched by substring, checked in the order PDF, HTML, XLSX; an unknown format
	 * does nothing.
	 */
	@Override
	public final void run() {
		boolean go = false;
		ExportDialog job = null;
		
		if (format.indexOf("PDF") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "PDF", Customer.loadAll());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("HTML") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "HTML", Customer.loadAll());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		} else if (format.indexOf("XLSX") >= 0) {
			job = new ExportDialog(owner.frame, owner.frame.messages, "XLSX", Customer.loadAll());
			job.showDialog();
			
			if (job.isConfirmed()) {
				go = true;
			}
		}
		
		// go is true only after a successful job, so job is non-null here.
		if (go) {
			final File file = new File(job.getFilePath());
			MessageDialog msg;

			// Without Desktop support, only a plain message is shown and no open-file option is
			// offered.
			if (Desktop.isDesktopSupported()) {
				msg = new MessageDialog(owner.frame, owner.frame.messages.translate("ccFrame.customerListExported") + "\n"
						+ file.getAbsolutePath(), owner.frame.messages.translate("ccFrame.customerList"), owner.frame.messages.translate("button.ok"),
						owner.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader
								.loadIcon("images/openFile16.png"));

				// Index 1 is the second button, "open file"; the first only closes the message.
				if (msg.showDialog() == 1) {
					try {
						Desktop dt = Desktop.getDesktop();
						dt.open(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				String[] msgs = new String[] { owner.frame.messages.translate("ccFrame.customerListExported") };
				ConfigStore.showMessage(owner.frame, owner.frame.messages.translate("ccFrame.customerList"), owner.frame.messages.translate("ccFrame.customerList"), msgs, null);
			}
		}
	}
}
