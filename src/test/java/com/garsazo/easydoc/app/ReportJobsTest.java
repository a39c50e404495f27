/*
 * Drives the report and raw-data export windows of the running program, each test with its own
 * folder or temporary files. Invoices are written as record lines and added to the file index so
 * exports can find them. Report settings are written to a file as a name line followed by XML, the
 * way their windows save them, and then opened in the matching window. Dialogs the windows raise
 * are found by their translated texts and answered through Ui.click. Two tests check model classes
 * only, after Ui.main() has started the program.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.garsazo.easydoc.report.ArAgingSummary;
import com.garsazo.easydoc.report.CustomerPaymentReport;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.MonthlyStatement;
import com.garsazo.easydoc.report.PaymentReceivedReport;
import com.garsazo.easydoc.report.RawDataExport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.report.SalesReport;
import com.garsazo.easydoc.report.SupplierReport;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

/** The raw data export window: its spreadsheet export holds the documents of its folder; saved reports reopen with their folder ticked. */
public class ReportJobsTest {

	/**
	 * Writes a minimal invoice as one record line and adds it to the file indexes, which the raw
	 * exports below read.
	 */
	private static void saveInvoice(File folder, String number, String name) throws Exception {
		Invoice invoice = new Invoice();
		invoice.setNumber(number);
		// Dated one minute before now, so that the exports' TODAY range covers it.
		invoice.setDate(new Timestamp(System.currentTimeMillis() - 60000L));
		File file = new File(folder, name);
		FileOps.writeText(file, invoice.toRecordLine());
		ArrayList files = new ArrayList();
		files.add(file);
		FileIndex.addToIndexes(files);
	}

	@Test
	public void rawDataExportSpreadsheetHoldsTheDocumentsNumbers() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Raw Export Jobs");
		saveInvoice(folder, "INV-RAW-101", "51000001.inv");
		saveInvoice(folder, "INV-RAW-102", "51000002.inv");

		// the export as its window saves it, then opened in the window
		RawDataExport export = new RawDataExport();
		export.setName("Raw invoices");
		export.setTypeCode("inv");
		export.setFolder(folder.getAbsolutePath());
		export.setDateRange("TODAY");
		File dir = Files.createTempDirectory("raw").toFile();
		File file = new File(dir, "test.raw");
		// The saved form: a name line of name, ":_:_:" and date, then the export's XML.
		FileOps.writeText(file, export.getName() + ":_:_:" + export.getDate() + "\n" + export.toXml(false, true));
		ExportFrame window = new ExportFrame(main, main.messages, file);
		window.showAsync();
		Ui.await("export window shown", window::isShowing);

		File xlsx = new File(dir, "raw.xlsx");
		// Queued with invokeLater because exportPlain ends in a message dialog; the test thread
		// finds that dialog by its translated texts and answers OK.
		SwingUtilities.invokeLater(() -> window.exportPlain(xlsx.getPath()));
		Ui.click(Ui.dialog(main.messages.translate("reportFrame.exported"), main.messages.translate("reportFrame.report")),
				main.messages.translate("button.ok"));
		assertTrue("the spreadsheet is written", xlsx.isFile());

		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			DataFormatter formatter = new DataFormatter();
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						// Every sheet's cells are joined with '|', so the checks below match whole
						// cells holding the invoice numbers.
						cells.append(formatter.formatCellValue(cell)).append('|');
					}
				}
			}
		}
		assertTrue(cells.toString(), cells.toString().contains("|INV-RAW-101|") && cells.toString().contains("|INV-RAW-102|"));
		Ui.edt(window::dispose);
	}

	@Test
	public void aSpreadsheetThatCannotBeWrittenIsReportedAsNotExported() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Raw Export Fail Jobs");
		saveInvoice(folder, "INV-RAW-201", "51000201.inv");
		RawDataExport export = new RawDataExport();
		export.setName("Raw fail");
		export.setTypeCode("inv");
		export.setFolder(folder.getAbsolutePath());
		export.setDateRange("TODAY");
		File dir = Files.createTempDirectory("raw").toFile();
		File file = new File(dir, "fail.raw");
		FileOps.writeText(file, export.getName() + ":_:_:" + export.getDate() + "\n" + export.toXml(false, true));
		ExportFrame window = new ExportFrame(main, main.messages, file);
		window.showAsync();
		Ui.await("export window shown", window::isShowing);

		// a plain file stands where the spreadsheet's folder should be
		File blocker = new File(dir, "blocker");
		FileOps.writeText(blocker, "");
		// The parent of this path is a plain file, so the spreadsheet cannot be created there.
		File xlsx = new File(blocker, "raw.xlsx");
		SwingUtilities.invokeLater(() -> window.exportPlain(xlsx.getPath()));
		// The same dialog as a successful export is shown; only its label text tells the failure
		// apart.
		JDialog told = Ui.dialog(main.messages.translate("reportFrame.exported"), main.messages.translate("reportFrame.report"));
		String text = Ui.all(told, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining(" "));
		Ui.click(told, main.messages.translate("button.ok"));
		assertTrue("the failure is told: " + text, text.contains("Export failed"));
		Ui.edt(window::dispose);
	}

	/** The report as its window saves it: its name line, then its settings. */
	private static File saveReport(Report report, File folder, String ext) throws Exception {
		report.setName("Short folder " + ext);
		report.setFolderName("Till");
		report.setFolder(folder.getAbsolutePath());
		// The saved reports use a name line ending ":_:_:0" and XML written with toXml(false,
		// false), unlike the raw exports above.
		report.setGenerated(1);
		File file = new File(Files.createTempDirectory("report").toFile(), "short." + ext);
		FileOps.writeText(file, report.getName() + ":_:_:0\n" + report.toXml(false, false));
		return file;
	}

	@Test
	public void savedReportsReopenWithTheirShortNamedFolderTicked() throws Exception {
		AppSettings main = Ui.main();
		// The folder is named "Till", the same short name each saved report carries as its folder
		// name.
		File folder = Ui.newFolder(main, "Till");
		ReportFrame2 statement = new ReportFrame2(main, main.messages, saveReport(new MonthlyStatement(), folder, "mns"));
		ReportPanel received = new ReportPanel(main, main.messages, saveReport(new PaymentReceivedReport(), folder, "prr"));
		ReportFrame9 payments = new ReportFrame9(main, main.messages, saveReport(new CustomerPaymentReport(), folder, "cpr"));
		ReportFrame3 aging = new ReportFrame3(main, main.messages, saveReport(new ArAgingSummary(), folder, "aas"));
		SarReport sales = new SarReport(main, main.messages, saveReport(new SalesReport(), folder, "sar"));
		ReportFrame6 suppliers = new ReportFrame6(main, main.messages, saveReport(new SupplierReport(), folder, "sur"));
		// Each report window class has its own start method; all six are queued on the event
		// thread, and the test then waits until every one is showing.
		SwingUtilities.invokeLater(statement::showLater);
		SwingUtilities.invokeLater(received::scheduleRefresh);
		SwingUtilities.invokeLater(payments::showReport);
		SwingUtilities.invokeLater(aging::scheduleRefresh);
		SwingUtilities.invokeLater(sales::launch);
		SwingUtilities.invokeLater(suppliers::refreshLater);
		Ui.await("the six reports shown", () -> statement.isShowing() && received.isShowing() && payments.isShowing()
				&& aging.isShowing() && sales.isShowing() && suppliers.isShowing());
		// The customer payment report keeps its folders in customerList, the others in folderList.
		for (CheckableList list : new CheckableList[] { statement.folderList, received.folderList, payments.customerList,
				aging.folderList, sales.folderList, suppliers.folderList }) {
			Object[] ticked = list.getCheckedValues();
			// String.valueOf lets values of any type be compared by their text; each list must
			// hold exactly "Till" ticked.
			assertArrayEquals("ticked folders", new String[] { "Till" }, java.util.Arrays.stream(ticked).map(String::valueOf).toArray());
		}
		Ui.edt(() -> { statement.dispose(); received.dispose(); payments.dispose(); aging.dispose(); sales.dispose(); suppliers.dispose(); });
	}

	@Test
	public void aReportWithNoFolderTickedIsStillMade() throws Exception {
		Ui.main();
		SupplierReport report = new SupplierReport();
		report.setName("No folder");
		// With no folder set, toXml must still produce the whole supplier_report element.
		String xml = report.toXml(false, true);
		assertTrue(xml, xml.startsWith("<supplier_report>") && xml.endsWith("</supplier_report>"));
	}

	@Test
	public void anExtensionOfNoDocumentOrReportTypeIsNeither() throws Exception {
		Ui.main();
		// sur and inv each belong to exactly one kind; txt must match neither, and both checks
		// return false rather than failing.
		assertTrue("a report", DocumentRecord.isReport("sur") && !DocumentRecord.isDocument("sur"));
		assertTrue("a document", DocumentRecord.isDocument("inv") && !DocumentRecord.isReport("inv"));
		assertFalse("txt is no document", DocumentRecord.isDocument("txt"));
		assertFalse("txt is no report", DocumentRecord.isReport("txt"));
	}

	@Test
	public void closingWithSaveWhileTheNameIsBlankKeepsTheWindowOpen() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Raw Close Jobs");
		RawDataExport export = new RawDataExport();
		export.setName("Raw close");
		export.setTypeCode("inv");
		export.setFolder(folder.getAbsolutePath());
		export.setDateRange("TODAY");
		File dir = Files.createTempDirectory("raw").toFile();
		File file = new File(dir, "close.raw");
		FileOps.writeText(file, export.getName() + ":_:_:" + export.getDate() + "\n" + export.toXml(false, true));
		ExportFrame window = new ExportFrame(main, main.messages, file);
		window.showAsync();
		Ui.await("export window shown", window::isShowing);

		// the name cleared, the window closed and Save chosen: the save is refused for the blank name
		Ui.edt(() -> window.nameField.setText(""));
		// The closing event is queued with invokeLater because the window answers it with a
		// question dialog the test must click.
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		JDialog ask = Ui.dialog(main.messages.translate("reportFrame.report"));
		Ui.click(ask, main.messages.translate("button.save"));
		Ui.await("the question closed", () -> !ask.isShowing());
		// A second dialog with the same title is the refusal for the blank name. It is looked up
		// only after the question has closed.
		JDialog refused = Ui.dialog(main.messages.translate("reportFrame.report"));
		Ui.click(refused, main.messages.translate("button.ok"));
		Ui.await("the message closed", () -> !refused.isShowing());
		// This empty task lets the event thread finish handling the close before the window is
		// checked.
		Ui.edt(() -> { });
		assertTrue("the unsaved window stays open", window.isDisplayable());
		Ui.edt(window::dispose);
	}
}
