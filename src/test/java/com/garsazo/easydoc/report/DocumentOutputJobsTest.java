/*
 * Builds documents in the running program and reads back what it renders: PDF text, fonts and
 * embedded images through PDFBox, and spreadsheet cells through POI. Most tests change a setting
 * in the shared AppSettings maps and restore it in a finally block. Some restore it right after
 * the document object is built, so the document must keep the setting from construction. The
 * invoice helper writes the same two-line invoice to a record file for the PDF, print and
 * spreadsheet tests. Print output is read from new PDFs in the temp2 directory.
 */
package com.garsazo.easydoc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

/** Documents as the program renders them: line amounts, the chop, copy labels, the sheet's name. */
public class DocumentOutputJobsTest {

	/** An invoice of two lines (4 x 12.50 and 10 x 3.20) whose line totals were never typed in, saved to a record file. */
	public static Invoice invoice(File file) throws Exception {
		// Line totals are never set: 4 × 12.50 = 50.00 and 10 × 3.20 = 32.00 must be worked out by
		// the renderer, while the subtotal and total of 82 are set directly.
		Invoice invoice = new Invoice();
		ArrayList items = new ArrayList();
		String[][] lines = { { "Brass valve DN15", "4", "12.50" }, { "Copper elbow 22mm", "10", "3.20" } };
		for (String[] l : lines) {
			LineItem item = new LineItem();
			item.setDescription(l[0]);
			item.setQty(l[1]);
			item.setPrice(l[2]);
			items.add(item);
		}
		invoice.setLineItems(items);
		invoice.setNumber("INV-OUT-22");
		invoice.setSubtotal(82);
		invoice.setTotal(82);
		FileOps.writeText(file, invoice.toRecordLine());
		return invoice;
	}

	/**
	 * Returns the text of every page of the PDF in reading order.
	 */
	public static String text(File pdf) throws Exception {
		try (PDDocument document = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	@Test
	public void invoicePdfShowsEachLinesAmountAndTheChopSetForInvoices() throws Exception {
		// Each test first needs the program's main window to be up.
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Customize document > Chop sign: the chop copied into the resource folder, applied left, the left sign box ticked
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		// The chop image goes into the resource folder under the file name CHOP_INV refers to.
		ImageIO.write(image, "png", new File(ProductInfo.getDirectory("resource"), "OutputJobsChop.png"));
		AppSettings.products.putIgnoreCase("CHOP_INV", "OutputJobsChop.png");
		AppSettings.products.putIgnoreCase("CHOP_INV_APPLY", "left");
		AppSettings.products.putIgnoreCase("OPTBOX_INV_LEFT_SIGNATURE", "TRUE");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		Invoice invoice;
		try {
			invoice = invoice(file);
		} finally {
			// The chop keys are cleared once the invoice is built and before the export, so the
			// rendered chop must come from what the invoice took at construction.
			AppSettings.products.putIgnoreCase("CHOP_INV", "");
			AppSettings.products.putIgnoreCase("OPTBOX_INV_LEFT_SIGNATURE", "");
		}
		File pdf = new File(dir, "test.pdf");
		invoice.exportPdf(pdf.getPath(), file, "Invoice", "inv");

		String text = text(pdf);
		assertTrue("4 x 12.50 in:\n" + text, text.contains("50.00"));
		assertTrue("10 x 3.20 in:\n" + text, text.contains("32.00"));
		try (PDDocument document = PDDocument.load(pdf)) {
			int images = 0;
			// Counts the image objects on every page; exactly one, the chop, must be there.
			for (PDPage page : document.getPages()) {
				for (COSName name : page.getResources().getXObjectNames()) {
					images++;
				}
			}
			assertEquals("the chop on the page", 1, images);
		}
	}

	@Test
	public void printingWithThreeCopyLabelsRendersThreeLabelledCopies() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Customize document > Document preferences: the labels of the three copies
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			String[][] labels = { { "PRINT_ORIGINAL_LABEL", "ORIGINAL COPY" }, { "PRINT_DUPLICATE_LABEL", "DUPLICATE COPY" }, { "PRINT_TRIPLICATE_LABEL", "TRIPLICATE COPY" } };
			for (String[] l : labels) {
				ProductInfo info = new ProductInfo();
				info.setCode(l[0]);
				info.setValue(l[1]);
				info.saveToDb(conn);
			}
		}
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		Invoice invoice = invoice(file);
		File temp2 = new File(ProductInfo.getDirectory("temp2"));
		// A snapshot of temp2 before printing, so only PDFs written by this print are read.
		Set<String> before = new HashSet<>(Arrays.asList(temp2.list()));
		// past the print dialog: a PostScript stream in place of a printer
		StreamPrintServiceFactory factory = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0];
		try (FileOutputStream out = new FileOutputStream(new File(dir, "print.ps"))) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(factory.getPrintService(out));
			// Three copies are asked for; each copy must appear as a new PDF in temp2 carrying its
			// own label.
			invoice.printWithLabels(file, job, 3);
		}

		StringBuilder copies = new StringBuilder();
		for (String name : temp2.list()) {
			if (!before.contains(name) && name.endsWith(".pdf")) {
				copies.append(text(new File(temp2, name))).append("\n----\n");
			}
		}
		for (String label : new String[] { "ORIGINAL COPY", "DUPLICATE COPY", "TRIPLICATE COPY" }) {
			assertTrue(label + " in the copies:\n" + copies, copies.toString().contains(label));
		}
	}

	@Test
	public void excelSheetIsNamedForTheDocument() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		File xlsx = new File(dir, "test.xlsx");
		invoice(file).exportXlsx(xlsx.getPath(), file, "inv");
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			assertEquals("Invoice", workbook.getSheetName(0));
		}
	}

	@Test
	public void quotationSheetInTableLayoutHoldsTheAmountInWordsBesideItsOnlyTotalRow() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Waits up to 100 × 100 ms = 10 s for the program to load the document settings.
		for (int i = 0; i < 100 && !AppSettings.customers.containsKey("QUO"); i++) {
			Thread.sleep(100);
		}
		// Customize document: quotations in the table layout with the amount in words; no subtotal or tax row, only the overall total
		String layout = AppSettings.customers.getIgnoreCase("quo");
		Object words = AppSettings.chargeSettings.get("AMOUNT_IN_WORDS");
		AppSettings.customers.putIgnoreCase("quo", "table");
		AppSettings.chargeSettings.put("AMOUNT_IN_WORDS", ",quo,");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.quo");
		File xlsx = new File(dir, "test.xlsx");
		Quotation quotation;
		try {
			quotation = new Quotation();
			LineItem item = new LineItem();
			item.setDescription("Brass valve DN15");
			item.setQty("4");
			item.setPrice("12.50");
			ArrayList items = new ArrayList();
			items.add(item);
			quotation.setLineItems(items);
			quotation.setNumber("QUO-OUT-22");
			quotation.setShowSubTotal(false);
			quotation.setShowTax(false);
			quotation.setShowAmountInWords(true);
			// With one line of 4 × 12.50, calculateTotals gives the total and fills amountInWords,
			// which is then looked for in the sheet.
			quotation.calculateTotals();
			FileOps.writeText(file, quotation.toRecordLine());
			quotation.exportXlsx(xlsx.getPath(), file, "quo");
		} finally {
			AppSettings.customers.putIgnoreCase("quo", layout);
			AppSettings.chargeSettings.put("AMOUNT_IN_WORDS", words);
		}
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			for (org.apache.poi.ss.usermodel.Row row : workbook.getSheetAt(0)) {
				for (org.apache.poi.ss.usermodel.Cell cell : row) {
					// A cell's toString gives its content, so every cell's text ends up in one
					// searchable string.
					text.append(cell).append(" | ");
				}
			}
		}
		assertTrue("the amount in words", quotation.amountInWords.length() > 0);
		assertTrue(quotation.amountInWords + " in:\n" + text, text.toString().contains(quotation.amountInWords));
	}

	@Test
	public void packingSlipWithoutInvoiceNumberExportsToExcelWhenEmptyFieldsAreHidden() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// The same 10 s wait, here for the packing slip settings.
		for (int i = 0; i < 100 && !AppSettings.customers.containsKey("PKS"); i++) {
			Thread.sleep(100);
		}
		// Customize document > Document options, Packing slip: hide empty fields; the slip has an order number and no invoice number
		AppSettings.products.putIgnoreCase("OPTBOX_PKS_HIDE", "TRUE");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.pks");
		File xlsx = new File(dir, "test.xlsx");
		PackingSlip slip;
		try {
			slip = new PackingSlip();
		} finally {
			// The hide setting is cleared right after construction, so the slip must keep it from
			// then on.
			AppSettings.products.putIgnoreCase("OPTBOX_PKS_HIDE", "");
		}
		slip.setNumber("PKS-OUT-22");
		slip.setOrderNumber("SO-4711");
		FileOps.writeText(file, slip.toRecordLine());
		slip.exportXlsx(xlsx.getPath(), file, "pks");
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			for (org.apache.poi.ss.usermodel.Row row : workbook.getSheetAt(0)) {
				for (org.apache.poi.ss.usermodel.Cell cell : row) {
					text.append(cell).append(" | ");
				}
			}
		}
		// The slip has an order number but no invoice number; the order number must still reach
		// the sheet.
		assertTrue("the order number in:\n" + text, text.toString().contains("SO-4711"));
	}

	@Test
	public void invoicePdfFollowsTheLookChosenForInvoices() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Customize document > Look feel, Invoice tab: the title on the left, captions not bold
		String separator = DocumentRecord.findByExt("inv").getSeparator();
		AppSettings.products.putIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator, "left");
		AppSettings.products.putIgnoreCase("FONT_COLOR_LABEL_BOLD_" + separator, "normal");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		File pdf = new File(dir, "test.pdf");
		try {
			invoice(file).exportPdf(pdf.getPath(), file, "Invoice", "inv");
		} finally {
			AppSettings.products.putIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator, "");
		}
		// where each line of the page starts, and in which font
		java.util.Map<String, TextPosition> starts = new java.util.HashMap<>();
		try (PDDocument document = PDDocument.load(pdf)) {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, java.util.List<TextPosition> positions) {
					// putIfAbsent keeps the first occurrence, so a word repeated lower on the page
					// does not replace the caption's position.
					starts.putIfAbsent(text.trim(), positions.get(0));
				}
			};
			stripper.getText(document);
		}
		// An x position under 100 points from the left edge counts as left-aligned.
		assertTrue("the title on the left: " + starts.get("Invoice").getXDirAdj(), starts.get("Invoice").getXDirAdj() < 100);
		String font = starts.get("Date").getFont().getName();
		assertTrue("the Date caption in a regular font: " + font, !font.contains("Bold"));
	}

	@Test
	public void invoicePdfShowsTheHeaderImageWhoseNameHoldsAnAmpersand() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Waits up to 300 × 100 ms = 30 s for the program to load its active letterhead.
		for (int i = 0; i < 300 && AppSettings.activeDocument == null; i++) {
			Thread.sleep(100);
		}
		// Customize document > Letterhead, saved: the header image, named with an ampersand, printed across the page
		ImageIO.write(new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB), "png", new File(ProductInfo.getDirectory("resource"), "Smith&Sons.png"));
		CompanyLetterhead saved = AppSettings.activeDocument;
		// A copy gets the image, so the program's saved letterhead is only swapped out for the
		// export and put back in the finally block.
		CompanyLetterhead letterhead = new CompanyLetterhead(saved);
		letterhead.setLetterheadImage(true);
		letterhead.setLetterheadImagePath("Smith&Sons.png");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		File pdf = new File(dir, "test.pdf");
		AppSettings.activeDocument = letterhead;
		try {
			invoice(file).exportPdf(pdf.getPath(), file, "Invoice", "inv");
		} finally {
			AppSettings.activeDocument = saved;
		}
		try (PDDocument document = PDDocument.load(pdf)) {
			assertTrue("the header image on the page", document.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		}
	}

	@Test
	public void creditNotePdfShowsTheChopSetForCreditNotes() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(ProductInfo.getDirectory("resource"), "OutputJobsChop.png"));
		AppSettings.products.putIgnoreCase("CHOP_CRD", "OutputJobsChop.png");
		AppSettings.products.putIgnoreCase("CHOP_CRD_APPLY", "right");
		AppSettings.products.putIgnoreCase("OPTBOX_CRD_RIGHT_SIGNATURE", "TRUE");
		CreditNote note;
		try {
			note = new CreditNote();
		} finally {
			AppSettings.products.putIgnoreCase("CHOP_CRD", "");
			AppSettings.products.putIgnoreCase("OPTBOX_CRD_RIGHT_SIGNATURE", "");
		}
		note.setNumber("CRD-OUT-22");
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.crd");
		FileOps.writeText(file, note.toRecordLine());
		File pdf = new File(dir, "test.pdf");
		note.exportPdf(pdf.getPath(), file, "Credit Note", "crd");
		try (PDDocument document = PDDocument.load(pdf)) {
			assertTrue("the chop on the page", document.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		}
	}

	@Test
	public void pdfWhosePrintingIsBarredOpensWithoutPasswordAndStillBarsPrinting() throws Exception {
		// A one-page blank PDF with no protection, written before the metadata step.
		File pdf = new File(Files.createTempDirectory("output").toFile(), "barred.pdf");
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.save(pdf);
		}
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The assertions below expect this call to leave the file encrypted with printing denied.
		com.garsazo.easydoc.core.PdfTools.addMetadata(pdf, now, now, "c", "t", "d", "k", "p", true, false, true);
		// Loading without a password only succeeds if the file opens with an empty user password,
		// which is what the test name requires.
		try (PDDocument document = PDDocument.load(pdf)) {
			assertTrue("protected", document.isEncrypted());
			assertTrue("printing barred", !document.getCurrentAccessPermission().canPrint());
		}
	}
}
