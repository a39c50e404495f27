/*
 * Checks report rendering from end to end. A folder is made through the folder dialog's private
 * save, reached by reflection. Two invoices are written into it and indexed, then a customer sales
 * report over that folder is written to a report file, loaded back and saved as PDF, and the PDF's
 * extracted text is searched. A second test parses one text that holds two salesman reports and
 * reads each one's private rawList. Both tests start the main window from DocumentRenderTest
 * first.
 */
package com.garsazo.easydoc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import javax.swing.JFrame;

import org.junit.Test;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;

/** Two invoices saved into a folder; a customer sales report over it is rendered to PDF and holds them. */
public class ReportRenderTest {

	/**
	 * Writes a one-item invoice and indexes it. Only the digits of the number name the file, so
	 * "INV-RPT-501" becomes "501.inv" in the folder.
	 */
	private static void saveInvoice(File folder, String number, Customer customer, String qty, String total) throws Exception {
		Invoice invoice = new Invoice();
		invoice.setNumber(number);
		invoice.setCustomer(customer);
		// The date is one hour (3600000 ms) before now, which falls inside the report's custom
		// range of one day (86400000 ms) either side of now.
		invoice.setDate(new Timestamp(System.currentTimeMillis() - 3600000L));
		LineItem item = new LineItem();
		item.setInputId("P001");
		item.setDescription("Widget Alpha");
		item.setQty(qty);
		item.setPrice("10.00");
		item.setTotal(total);
		ArrayList items = new ArrayList();
		items.add(item);
		invoice.setLineItems(items);
		// the editor's save: the record line into the folder, then the folder's file index
		File file = new File(folder, number.replaceAll("\\D", "") + ".inv");
		FileOps.writeText(file, invoice.toRecordLine());
		ArrayList files = new ArrayList();
		files.add(file);
		FileIndex.addToIndexes(files);
	}

	@Test
	public void customerSalesReportPdfHoldsCustomerInvoicesAndTotal() throws Exception {
		AppSettings main = DocumentRenderTest.mainWindow();
		assertTrue("the program is up", main != null);

		// a folder, through the folder dialog's own save (the dialog class is package-private)
		Document2 folder = new Document2();
		folder.setName("Report Test Folder");
		Class<?> dialogClass = Class.forName("com.garsazo.easydoc.app.AccountDialog");
		Constructor<?> create = dialogClass.getDeclaredConstructor(Class.forName("com.garsazo.easydoc.app.ParentDialog"), JFrame.class, Messages.class, Document2.class);
		create.setAccessible(true);
		// The parent-dialog argument is null and a fresh Messages is passed. The save is expected
		// to give the folder a directory, which is asserted next.
		Object dialog = create.newInstance(null, main, new Messages(), folder);
		Method save = dialogClass.getDeclaredMethod("save");
		save.setAccessible(true);
		save.invoke(dialog);
		assertTrue("the folder is saved", folder.getFile().isDirectory());

		Customer customer = new Customer();
		customer.setCustomerId("C0077");
		customer.setBillTo("Report Test Customer Ltd");
		// The price is 10.00, so a quantity of 3 gives 30.00 and a quantity of 4 gives 40.00.
		// Together they make the 70.00 looked for in the PDF text.
		saveInvoice(folder.getFile(), "INV-RPT-501", customer, "3", "30.00");
		saveInvoice(folder.getFile(), "INV-RPT-502", customer, "4", "40.00");

		CustomerSalesReport report = new CustomerSalesReport();
		report.setName("Sales by customer");
		report.setFolder(folder.getFile().getAbsolutePath());
		report.setDateRange("CUSTOM");
		report.setStartDate(new Timestamp(System.currentTimeMillis() - 86400000L));
		report.setEndDate(new Timestamp(System.currentTimeMillis() + 86400000L));
		// The customer is picked by the same bill-to name set on the invoices' customer, through
		// the report's customers field directly.
		report.customers.add("Report Test Customer Ltd");
		report.setShowDetails(true);

		// what the report window's save does: the report file, read back as the list opens it
		Path dir = Files.createTempDirectory("report");
		File file = new File(dir.toFile(), "test.csr");
		report.setGenerated(1);
		// The report file's first line holds the name and date joined by ":_:_:", and the report's
		// XML follows after the newline.
		FileOps.writeText(file, report.getName() + ":_:_:" + report.getDate() + "\n" + report.toXml(false, true));
		Report loaded = Report.loadReport(file);
		assertTrue("the report file loads", loaded instanceof CustomerSalesReport);
		File pdf = new File(dir.toFile(), "test.pdf");
		// The PDF is made from the report loaded back, not the one built above, so only what
		// survives the file round trip is rendered.
		loaded.saveAsPdf(pdf.getPath(), file, "Customer Sales Report");

		assertTrue("the PDF is written", pdf.isFile());
		String text;
		try (PDDocument document = PDDocument.load(pdf)) {
			text = new PDFTextStripper().getText(document);
		}
		for (String expected : new String[] { "Report Test Customer Ltd", "INV-RPT-501", "INV-RPT-502", "70.00" }) {
			assertTrue(expected + " in:\n" + text, text.contains(expected));
		}
	}

	@Test
	public void eachSalesmanReportInATextKeepsItsOwnRawList() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Two salesman reports in one text. Each raw_list must stay with its own report rather
		// than one value being shared.
		String text = "<reports>"
				+ "<salesman_report><salesman>Ann</salesman><raw_list><lumpsum>10.0</lumpsum></raw_list></salesman_report>"
				+ "<salesman_report><salesman>Bob</salesman><raw_list><lumpsum>20.0</lumpsum></raw_list></salesman_report>"
				+ "</reports>";
		ArrayList reports = SalesReport.parseReports(text);
		Field rawList = SalesReport.class.getDeclaredField("rawList");
		rawList.setAccessible(true);
		assertEquals(2, reports.size());
		// The stored raw list is the inner text of raw_list, without the raw_list tags themselves.
		assertEquals("<lumpsum>10.0</lumpsum>", rawList.get(reports.get(0)));
		assertEquals("<lumpsum>20.0</lumpsum>", rawList.get(reports.get(1)));
	}
}
