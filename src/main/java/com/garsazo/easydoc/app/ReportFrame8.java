/*
 * Report editor window whose settings object holds every value the form edits: the constructor
 * loads it, buildUi has ReportFrameBuilder7 build the form on the Swing event thread, and canSave
 * checks it before a save. The package's listeners write into settings through this frame's
 * fields.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.CustomerOutstandingStatement;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class ReportFrame8 extends BaseReportFrame {

	public CustomerOutstandingStatement settings;
	SizedComboBox documentTypeBox;
	HashMap documentMap = new HashMap();
	CheckableList folderList;
	public JTextField customerField;
	public Customer customer = new Customer();

	public ReportFrame8(JFrame juicer, Messages messages, File file) {
		super(juicer, messages, file);
		settings = new CustomerOutstandingStatement();
		Report report;
		// A loaded report replaces the blank defaults and must be a CustomerOutstandingStatement
		// or the cast throws; a null result keeps the defaults.
		if ((report = Report.loadReport(file)) != null) {
			settings = (CustomerOutstandingStatement) report;
		}
		model = settings;
		// model and settings refer to the same object, and setFilter receives its short XML form
		// as it was at load time.
		model.setFilter(model.toShortXml());
	}

	public final void buildUi() {
		SwingUtilities.invokeLater(new ReportFrameBuilder7(this));
	}

	@Override
	public final boolean canSave() {
		// The folder is checked before the customer name, so each call shows at most one message,
		// and each rejection also clears modified.
		if (settings.getFolder().length() == 0) {
			String[] text = { messages.translate("reportFrame.folderEmpty")};
			ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), text, null);
			modified = false;
			return false;
		} else if (settings.getCustomerName().trim().length() == 0) {
			String[] text2 = { messages.translate("reportFrame.selectCustomer")};
			ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), text2, null);
			modified = false;
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final void onCustomersLoaded(Customer customers[]) {
		// Only the first customer is used, so the array needs at least one element; setting the
		// text fires CustomerTextListener, which updates settings.
		customerField.setText(customers[0].getBillTo());
		customer = customers[0];
	}


}
