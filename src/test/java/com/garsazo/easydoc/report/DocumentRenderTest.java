/*
 * Starts the program on a copy of the data folder, or reuses the window already up, and checks
 * that exported invoices and quotations hold the data they were given. mainWindow is the shared
 * entry point that other test classes also call before touching AppSettings. Each test builds a
 * document, writes its record line to a file in a temp folder, exports it, and searches the text
 * read back.
 */
package com.garsazo.easydoc.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.FileOps;

/** Documents saved and exported (PDF, HTML, XLSX) through the program's own export methods: the outputs hold their data. */
public class DocumentRenderTest {

	/** The main window of this JVM; the program is started on a fresh copy of data/ when none is up yet. */
	public static AppSettings mainWindow() throws Exception {
		// When no main window is showing, it copies data/ into a fresh temp workspace and launches
		// there, so tests never write to data/ itself. It then polls up to 30 s (300 × 100 ms) and
		// returns null if no window shows.
		AppSettings main = showingMainWindow();
		if (main == null) {
			Path workspace = Files.createTempDirectory("workspace");
			FileOps.copyTree(new File("data"), workspace.toFile());
			MainLauncher.main(new String[] { "-workspace", workspace.toString() });
		}
		for (int i = 0; i < 300 && main == null; i++) {
			Thread.sleep(100);
			main = showingMainWindow();
		}
		return main;
	}

	private static AppSettings showingMainWindow() {
		for (Frame f : Frame.getFrames()) {
			// The main window is recognised as the first showing Frame that is an AppSettings.
			if (f instanceof AppSettings && f.isShowing()) {
				return (AppSettings) f;
			}
		}
		return null;
	}

	/**
	 * The description and the item name get the same text, and the line total is set explicitly.
	 */
	private static LineItem line(String id, String text, String qty, String price, String total) {
		LineItem item = new LineItem();
		item.setInputId(id);
		item.setDescription(text);
		item.setItemName(text);
		item.setQty(qty);
		item.setPrice(price);
		item.setTotal(total);
		return item;
	}

	@Test
	public void invoicePdfHoldsNumberCustomerLinesAndTotal() throws Exception {
		assertTrue("the program is up", mainWindow() != null);

		Invoice invoice = new Invoice();
		Customer customer = new Customer();
		customer.setCustomerId("C0042");
		customer.setBillTo("Acme Billing Ltd");
		customer.setBillingAddress1("1 Bill Street");
		invoice.setCustomer(customer);
		ArrayList items = new ArrayList();
		items.add(line("P001", "Widget Alpha", "2", "10.00", "20.00"));
		items.add(line("P002", "Gadget Beta", "3", "5.00", "15.00"));
		invoice.setLineItems(items);
		invoice.setNumber("INV-TEST-7781");
		// 2 × 10.00 + 3 × 5.00 = 20 + 15 = 35, which is rendered as 35.00.
		invoice.setSubtotal(35);
		invoice.setTotal(35);

		String text = pdfText(invoice);
		for (String expected : new String[] { "INV-TEST-7781", "Acme Billing Ltd", "Widget Alpha", "Gadget Beta", "35.00" }) {
			assertTrue(expected + " in:\n" + text, text.contains(expected));
		}
	}

	/** The invoice's record file exported to PDF, as the editor's PDF export does; the PDF's text. */
	private static String pdfText(Invoice invoice) throws Exception {
		// Each call uses its own temp folder, so the two exports in the tax test do not overwrite
		// each other.
		Path dir = Files.createTempDirectory("render");
		File file = new File(dir.toFile(), "test.inv");
		FileOps.writeText(file, invoice.toRecordLine());
		File pdf = new File(dir.toFile(), "test.pdf");
		invoice.exportPdf(pdf.getPath(), file, "Invoice", "inv");
		assertTrue("the PDF is written", pdf.isFile());
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	@Test
	public void invoicePdfShowsTheTaxLineOnlyWithTheTaxPrintOption() throws Exception {
		assertTrue("the program is up", mainWindow() != null);
		Invoice invoice = new Invoice();
		ArrayList items = new ArrayList();
		items.add(line("P001", "Widget Alpha", "2", "10.00", "20.00"));
		invoice.setLineItems(items);
		invoice.setNumber("INV-TAX-1");
		invoice.setSubtotal(20);
		invoice.setBaseTax(1.75, false);
		// 20 + 1.75 = 21.75, and the total is expected even when the tax line is hidden.
		invoice.setTotal(21.75);

		invoice.setShowTax(true);
		String text = pdfText(invoice);
		// (?s) lets . span newlines, so the match needs some line that starts with "Tax 1.75"
		// followed by whitespace.
		assertTrue("tax shown:\n" + text, text.matches("(?s).*\\nTax 1\\.75\\s.*"));
		invoice.setShowTax(false);
		text = pdfText(invoice);
		// Fails if any line starts with "Tax ", whatever amount follows.
		assertFalse("tax left out:\n" + text, text.matches("(?s).*\\nTax .*"));
		assertTrue(text, text.contains("21.75"));
	}

	/** A quotation with its total shown, written to a record file in a fresh folder. */
	private static Quotation quotation(File file) throws Exception {
		Quotation quotation = new Quotation();
		Customer customer = new Customer();
		customer.setBillTo("Acme Quote Ltd");
		quotation.setCustomer(customer);
		ArrayList items = new ArrayList();
		items.add(line("P001", "Widget Alpha", "2", "10.00", "20.00"));
		items.add(line("P002", "Gadget Beta", "3", "5.00", "15.00"));
		quotation.setLineItems(items);
		quotation.setNumber("QUO-TEST-4411");
		quotation.setSubtotal(35);
		quotation.setTotal(35);
		quotation.setShowTotal(true);
		FileOps.writeText(file, quotation.toRecordLine());
		return quotation;
	}

	private static void assertHolds(String text, String... expected) {
		for (String e : expected) {
			assertTrue(e + " in:\n" + text, text.contains(e));
		}
	}

	@Test
	public void quotationXlsxAndHtmlHoldNumberCustomerLinesAndTotal() throws Exception {
		assertTrue("the program is up", mainWindow() != null);
		File dir = Files.createTempDirectory("render").toFile();
		File file = new File(dir, "test.quo");
		Quotation quotation = quotation(file);

		File xlsx = new File(dir, "test.xlsx");
		quotation.exportXlsx(xlsx.getPath(), file, "quo");
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			// DataFormatter returns each cell as displayed, and "|35.00|" must be a whole cell
			// between separators.
			DataFormatter formatter = new DataFormatter();
			for (Row row : workbook.getSheetAt(0)) {
				for (Cell cell : row) {
					cells.append(formatter.formatCellValue(cell)).append('|');
				}
			}
		}
		assertHolds(cells.toString(), "QUO-TEST-4411", "Acme Quote Ltd", "Widget Alpha", "Gadget Beta", "|35.00|");

		File html = new File(dir, "test.html");
		quotation.exportBundle(html.getPath(), file, "quo");
		// Each tag becomes a space, so text split by markup becomes words separated by spaces.
		String text = new String(Files.readAllBytes(html.toPath()), "UTF-8").replaceAll("<[^>]*>", " ");
		assertHolds(text, "QUO-TEST-4411", "Acme Quote Ltd", "Widget Alpha", "Gadget Beta", "35.00");
	}
}
