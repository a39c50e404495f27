/*
 * Tests for batch invoices, scheduled batch templates, a single-customer template and the customer
 * payment report, each run against the main window returned by Ui.main. Each test drives editors,
 * menus and dialogs on the event thread, then checks what was written by reading document files or
 * the easydoc database, not the screen. newEditor opens an editor the way the program does and
 * waits until it appears in AppSettings.documentCache. lines types rows into that editor's item
 * table. folderId finds a folder's record id, and documents loads every file with a given
 * extension from a folder. Waits poll a condition with Ui.await, and some add a fixed 500 ms sleep
 * after it.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.dao.ScheduleDocLogDao;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.CustomerPaymentReport;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

/** Batch create, scheduled templates, a template made for one customer, and the customer payment report. */
public class BatchTemplateJobsTest {

	/**
	 * Only the id and bill-to name are set; the tests compare documents by bill-to name.
	 */
	private static Customer customer(String id, String billTo) {
		Customer customer = new Customer();
		customer.setCustomerId(id);
		customer.setBillTo(billTo);
		return customer;
	}

	/** A new document's editor, opened as createTempDocument opens it once the trial check passes. */
	private static DocumentFrame newEditor(AppSettings main, File file, Schedule batch) throws Exception {
		// The opener is created on the event thread, and the editor is then found by the absolute
		// path of its file.
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, DateUtils.getExtension(file), true, false, false, batch));
		// The wait checks both the type and the visibility of the cached entry, so the cast below
		// only runs on a showing DocumentFrame.
		Ui.await("editor of " + file.getName(), () -> AppSettings.documentCache.get(file.getAbsolutePath()) instanceof DocumentFrame
				&& ((DocumentFrame) AppSettings.documentCache.get(file.getAbsolutePath())).isShowing());
		Thread.sleep(500);
		return (DocumentFrame) AppSettings.documentCache.get(file.getAbsolutePath());
	}

	/** Lines typed into the editor's line item table: description, unit price, quantity. */
	private static void lines(DocumentFrame frame, String[]... rows) throws Exception {
		// Columns are found by header name, so their order in the table does not matter; a header
		// that is not found leaves its index at -1.
		TableModel m = frame.itemTable.getModel();
		int d = -1, p = -1, q = -1;
		for (int c = 0; c < m.getColumnCount(); c++) {
			if ("Description".equals(m.getColumnName(c))) d = c;
			if ("Unit Price".equals(m.getColumnName(c))) p = c;
			if ("Qty".equals(m.getColumnName(c))) q = c;
		}
		// Copies into effectively final locals so the lambda below can use them.
		int dd = d, pp = p, qq = q;
		Ui.edt(() -> {
			// Row r of rows fills model row r from the top; for example, {"Monthly service", "80",
			// "1"} sets description, unit price and quantity in row 0.
			for (int r = 0; r < rows.length; r++) {
				m.setValueAt(rows[r][0], r, dd);
				m.setValueAt(rows[r][1], r, pp);
				m.setValueAt(rows[r][2], r, qq);
			}
		});
	}

	/**
	 * Scans the sorted Document2 records for the one whose file equals the folder and returns its
	 * id. The connection is closed in the finally block even on that return, and no match throws
	 * AssertionError.
	 */
	private static long folderId(File folder) throws Exception {
		Connection connection = DatabaseManager.connectExisting("easydoc");
		try {
			for (Object o : Document2.loadAllSorted(connection)) {
				if (((Document2) o).getFile().equals(folder)) {
					return ((Document2) o).getId();
				}
			}
		} finally {
			connection.close();
		}
		throw new AssertionError("no folder " + folder);
	}

	/**
	 * Matches on the suffix "." + ext, so "inv" picks up 61000001.inv and skips every other file.
	 */
	private static ArrayList<Document3> documents(File folder, String ext) throws Exception {
		ArrayList<Document3> list = new ArrayList<>();
		for (File f : folder.listFiles()) {
			if (f.getName().endsWith("." + ext)) {
				list.add(Document3.loadDocument(f));
			}
		}
		return list;
	}

	@Test
	public void batchCreateWritesOneInvoiceForEachChosenCustomer() throws Exception {
		AppSettings main = Ui.main();
		// The folder is created and opened before the editor, so the new document file lies in it.
		File folder = Ui.newFolder(main, "Batch Create Jobs");
		Ui.openFolder(main, folder, "Batch Create Jobs");
		// what createBatchDocument hands the opener behind the trial check
		Schedule batch = new Schedule();
		batch.setAppendOnly(true);
		DocumentFrame editor = newEditor(main, new File(folder, "61000001.inv"), batch);
		Ui.edt(() -> {
			editor.addCustomer(customer("C101", "Alpha Batch Ltd"), true);
			editor.addCustomer(customer("C102", "Beta Batch plc"), true);
		});
		lines(editor, new String[] { "Monthly service", "80", "1" });
		Ui.click(editor, main.messages.translate("ccFrame.batchCreate"));
		// The wait ends as soon as at least two .inv files exist; the counts are checked exactly
		// further down.
		Ui.await("two invoices written", () -> folder.list((d, n) -> n.endsWith(".inv")).length >= 2);
		Thread.sleep(500);

		// Sets collapse duplicates, so two invoices for one customer, or two sharing a number,
		// would give a size of 1 and fail the checks.
		Set<String> customers = new HashSet<>(), numbers = new HashSet<>();
		for (Document3 invoice : documents(folder, "inv")) {
			customers.add(invoice.getCustomer().getBillTo());
			numbers.add(invoice.getNumber());
			assertEquals("Monthly service", ((LineItem) invoice.getLineItems().get(0)).getDescription());
		}
		assertEquals("one invoice a customer: " + customers, 2, customers.size());
		assertTrue(customers.contains("Alpha Batch Ltd") && customers.contains("Beta Batch plc"));
		assertEquals("each its own number: " + numbers, 2, numbers.size());
		Ui.edt(editor::dispose);
	}

	@Test
	public void dueBatchTemplateMakesItsDocumentsAtStartAndLogsThem() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Schedule Jobs");
		Ui.command(main, "TEMPLATE_LIST");
		Ui.await("template list", () -> "TEMPLATE".equals(main.contentType) && main.controller != null);
		// A snapshot of the open windows lets Ui.newEditor pick the one editor window that the
		// command opens.
		Set<Window> before = new HashSet<>(java.util.Arrays.asList(Window.getWindows()));
		Ui.command(main, "NEWBATCHTEMPLATE_inv");
		DocumentFrame editor = Ui.newEditor(before);
		lines(editor, new String[] { "Retainer", "120", "1" });
		// Looked up before the event-thread block, because it opens a database connection.
		long id = folderId(folder);
		Ui.edt(() -> {
			editor.addCustomer(customer("C201", "Gamma Schedule Co"), true);
			editor.addCustomer(customer("C202", "Delta Schedule Ltd"), true);
			editor.schedule.setTitle("Monthly retainer");
			editor.schedule.setFolderId(id);
			editor.schedule.setEnabled(true);
			// its run fell due a day ago
			editor.schedule.setLastRun(new Timestamp(System.currentTimeMillis() - 86400000L));
		});
		Ui.click(editor, main.messages.translate("ccFrame.save"));
		// The wait needs both a schedule id of at least 0 and the saved flag before the editor is
		// disposed.
		Ui.await("schedule stored", () -> editor.schedule.getScheduleId() >= 0 && editor.saved);
		Ui.edt(editor::dispose);
		Ui.await("template listed", () -> main.controller.table.getRowCount() > 0);
		// Column 2 of the last row shows a count of customers for a batch template, formatted from
		// templateFrame.batchCustomer with "2", instead of a name.
		String shown = String.valueOf(main.controller.table.getModel().getValueAt(main.controller.table.getRowCount() - 1, 2));
		assertEquals("the Customer column of a batch template", main.messages.format("templateFrame.batchCustomer", new String[] { "2" }), shown);

		// the next start: the settings load of the main window's opening
		Ui.edt(main::loadSettings);
		// One document is expected for each of the template's two customers, compared as a set of
		// bill-to names.
		Set<String> customers = new HashSet<>();
		for (Document3 invoice : documents(folder, "inv")) {
			customers.add(invoice.getCustomer().getBillTo());
		}
		assertEquals("one document a customer of the template", new HashSet<>(java.util.Arrays.asList("Gamma Schedule Co", "Delta Schedule Ltd")), customers);
		Connection connection = DatabaseManager.connectExisting("easydoc");
		// The log is read by the stored schedule id, and both documents made at the load must
		// appear in it.
		ArrayList log = new ScheduleDocLogDao().findBySchedule(connection, editor.schedule.getScheduleId());
		connection.close();
		assertEquals("the schedule log shows both", 2, log.size());
	}

	@Test
	public void batchTemplateReopenedKeepsItsCustomersCategories() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "TEMPLATE_LIST");
		Ui.await("template list", () -> "TEMPLATE".equals(main.contentType) && main.controller != null);
		Set<Window> before = new HashSet<>(java.util.Arrays.asList(Window.getWindows()));
		Ui.command(main, "NEWBATCHTEMPLATE_inv");
		DocumentFrame editor = Ui.newEditor(before);
		lines(editor, new String[] { "Category check", "10", "1" });
		Customer customer = customer("C251", "Theta Category Ltd");
		// Category values are set before the customer is added, so the saved template must carry
		// them through the file.
		customer.setCatId(7L);
		customer.setItmCatId(3L);
		customer.setItmCategory("Batch Widgets");
		Ui.edt(() -> {
			editor.addCustomer(customer, true);
			editor.schedule.setTitle("Category retainer");
		});
		Ui.click(editor, main.messages.translate("ccFrame.save"));
		Ui.await("template saved", () -> editor.saved);
		// The file is read back before the editor is disposed; getEntries index 0 holds the one
		// customer added.
		Customer reopened = (Customer) Document3.loadDocument(editor.documentFile).getEntries().get(0);
		Ui.edt(editor::dispose);
		assertEquals("customer category", 7L, reopened.getCatId());
		assertEquals("item category", "Batch Widgets", reopened.getItmCategory());
	}

	@Test
	public void newTemplateForOneCustomerTakesASavedInvoicesLines() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Template Source Jobs");
		Invoice invoice = new Invoice();
		invoice.setNumber("INV-TPL-1");
		invoice.setCustomer(customer("C301", "Epsilon Source Ltd"));
		LineItem item = new LineItem();
		item.setDescription("Source widget");
		item.setQty("2");
		item.setPrice("100.00");
		item.setTotal("200.00");
		ArrayList items = new ArrayList();
		items.add(item);
		invoice.setLineItems(items);
		File source = new File(folder, "62000001.inv");
		// The invoice is written as a record line and added to the file index, so the source
		// dialog can list it.
		FileOps.writeText(source, invoice.toRecordLine());
		ArrayList sources = new ArrayList();
		sources.add(source);
		FileIndex.addToIndexes(sources);

		Ui.command(main, "TEMPLATE_LIST");
		Ui.await("template list", () -> "TEMPLATE".equals(main.contentType));
		// the New template button's menu
		JMenuItem[] single = new JMenuItem[1];
		Ui.edt(() -> {
			// The menu is rebuilt first, and then each submenu is searched for the item whose
			// action command is NEWTEMPLATE_inv.
			main.buildNewBatchMenu();
			for (Component c : main.popupMenu.getComponents()) {
				if (c instanceof JMenu) {
					for (Component x : ((JMenu) c).getMenuComponents()) {
						if (x instanceof JMenuItem && "NEWTEMPLATE_inv".equals(((JMenuItem) x).getActionCommand())) {
							single[0] = (JMenuItem) x;
						}
					}
				}
			}
		});
		assertTrue("New template offers an invoice template for one customer", single[0] != null);
		Set<Window> before = new HashSet<>(java.util.Arrays.asList(Window.getWindows()));
		// The click goes through invokeLater, so the test thread stays free to wait for the new
		// editor.
		SwingUtilities.invokeLater(single[0]::doClick);
		DocumentFrame editor = Ui.newEditor(before);
		assertTrue("a template of one customer", editor.templateMode && !editor.multiCustomerMode);
		// the template editor's Load from Invoice, its own type
		Ui.click(editor.getContentPane(), main.messages.format("templateFrame.loadFrom",
				new String[] { main.messages.translate(DocumentRecord.findByExt("inv").getSourceField()) }));
		SourceDocumentDialog dialog = Ui.window(SourceDocumentDialog.class);
		// The dialog's folder buttons show folder names; every button whose text contains the
		// folder's name is clicked.
		Ui.await("folder button", () -> Ui.all(dialog, AbstractButton.class).stream().anyMatch(b -> b.getText() != null && b.getText().contains("Template Source Jobs")));
		for (AbstractButton b : Ui.all(dialog, AbstractButton.class)) {
			if (b.getText() != null && b.getText().contains("Template Source Jobs")) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		// The wait needs the dialog's open folder to be this folder and exactly one listed row,
		// the invoice written above.
		Ui.await("invoice listed", () -> folder.equals(dialog.openFolder) && dialog.documentTable.getRowCount() == 1);
		Ui.edt(() -> dialog.documentTable.setRowSelectionInterval(0, 0));
		Ui.click(dialog, main.messages.translate("button.loadToDoc"));
		Ui.await("source dialog closed", () -> !dialog.isShowing());
		Thread.sleep(500);
		// The template is saved only after the source dialog has closed, so it should hold the
		// invoice's line and customer.
		Ui.click(editor, main.messages.translate("ccFrame.save"));
		Ui.await("template saved", () -> editor.saved);
		Document3 template = Document3.loadDocument(editor.documentFile);
		Ui.edt(editor::dispose);
		assertEquals("Source widget", ((LineItem) template.getLineItems().get(0)).getDescription());
		assertEquals("Epsilon Source Ltd", template.getCustomer().getBillTo());
	}

	@Test
	public void customerPaymentReportShowsEachCustomersReceivedAmount() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Payment Report Jobs");
		Ui.openFolder(main, folder, "Payment Report Jobs");
		// No schedule is passed, so the receipt opens as a plain document.
		DocumentFrame receipt = newEditor(main, new File(folder, "63000001.rec"), null);
		Ui.edt(() -> receipt.handleRecord(customer("C401", "Zeta Payer Ltd")));
		lines(receipt, new String[] { "Payment", "50", "1" });
		Ui.edt(receipt::saveDocument);
		Ui.edt(receipt::dispose);

		CustomerPaymentReport report = new CustomerPaymentReport();
		report.setName("Payments");
		report.setFolder(folder.getAbsolutePath());
		// All customers are included, along with a second customer who has no receipt in the
		// folder.
		report.setAllCustomers(true);
		report.customers.add("Zeta Payer Ltd");
		report.customers.add("Eta Other plc");
		String xml = report.toXml(false, true);
		// The row runs from the first "Zeta Payer Ltd</customer>" to the next "</customer>" found
		// from 30 characters on. That match is 25 characters long, so the search starts past its
		// own end tag; with no later tag, the row runs to the end of the XML.
		int at = xml.indexOf("Zeta Payer Ltd</customer>");
		assertTrue(xml, at >= 0);
		String row = xml.substring(at, xml.indexOf("</customer>", at + 30) < 0 ? xml.length() : xml.indexOf("</customer>", at + 30));
		// A check for "50.0" accepts the amount written either as 50.0 or as 50.00.
		assertTrue("the receipt's 50.00 under its payer: " + row, row.contains("50.0"));
	}
}
