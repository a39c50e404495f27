/*
 * Export runs in two phases: run first turns each task item into a row of strings, page by page,
 * updating task.progress, and only then writes all rows at once. The dialog polls the shared task
 * fields progress, cancelled and finished, so finished is the signal that the cancelled flag is
 * final.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.HtmlToExcel;

/**
 * Writes the list of an ExportTask2 (suppliers, customers or items) to its output file, one page of PAGE_SIZE rows at a
 * time so the dialog can show progress: as an HTML table, an XLSX sheet (through HtmlToExcel) or a
 * PDF listing, by the format the task carries as its title. Stops early when the task is cancelled; a write that
 * fails marks the task cancelled, so the dialog reports no export.
 */
final class ListExportWorker implements Runnable {

	private final ExportTask2 task;

	ListExportWorker(ExportTask2 task) {
		this.task = task;
	}

	/**
	 * Column order depends on the item's type; any object that is neither a Customer nor an Item
	 * is cast to Supplier.
	 */
	private static String[] row(Object o) {
		if (o instanceof Customer c) {
			return new String[] { c.getCustomerId(), c.getInputId(), c.getBillTo(), c.getBillingAddress1(), c.getBillingAddress2(), c.getBillingAddress3(),
					c.getBillingAddress4(), c.getPhone(), c.getFax(), c.getEmail(), c.getBillingVat(), c.getCusPaymentTerm() };
		}
		if (o instanceof Item i) {
			return new String[] { i.getInputId(), i.getDescription(), i.getSize(), i.getUnit(), i.getCost(), i.getPrice(), i.getInfo1(), i.getInfo2(),
					i.getInfo3(), i.getWeight(), i.getNetWeight(), i.getItemLength(), i.getItemWidth(), i.getItemHeight() };
		}
		Supplier s = (Supplier) o;
		return new String[] { s.getSupplierId(), s.getInputId(), s.getBillto(), s.getBillingAddress1(), s.getBillingAddress2(), s.getBillingAddress3(),
				s.getBillingAddress4(), s.getPhone(), s.getFax(), s.getEmail(), s.getBillingVat(), s.getPaymentTerm() };
	}

	@Override
	public void run() {
		ArrayList<String[]> rows = new ArrayList<>();
		// Page p covers indices p*PAGE_SIZE up to min((p+1)*PAGE_SIZE, size), so only the last
		// page can be short; progress counts finished pages.
		for (int page = 0; page < task.pageCount && !task.cancelled; page++) {
			int to = Math.min((page + 1) * ExportTask2.PAGE_SIZE, task.items.size());
			for (int i = page * ExportTask2.PAGE_SIZE; i < to; i++) {
				rows.add(row(task.items.get(i)));
			}
			task.progress = page + 1;
		}
		// A cancellation seen during row building skips the write, and finished is set after the
		// write attempt whether or not an IOException occurred.
		try {
			if (!task.cancelled) {
				write(rows);
			}
		} catch (IOException e) {
			e.printStackTrace();
			task.cancelled = true;
		}
		task.finished = true;
	}

	private void write(ArrayList<String[]> rows) throws IOException {
		// The title is lower-cased, so "PDF" also matches; a title other than pdf or xlsx produces
		// a plain HTML file.
		String format = task.title.toLowerCase();
		if (format.equals("pdf")) {
			writePdf(rows, task.outputFile);
			return;
		}
		StringBuilder html = new StringBuilder("<html><body><table>");
		for (String[] r : rows) {
			html.append("<tr>");
			for (String cell : r) {
				// Null cells become empty strings before escaping, so the table keeps one cell per
				// column.
				html.append("<td>").append(DateUtils.escapeXml(cell == null ? "" : cell)).append("</td>");
			}
			html.append("</tr>");
		}
		html.append("</table></body></html>");
		if (format.equals("xlsx")) {
			new HtmlToExcel().exportHtml(html.toString(), task.outputFile);
		} else {
			Files.write(task.outputFile.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void writePdf(ArrayList<String[]> rows, File file) throws IOException {
		try (PDDocument doc = new PDDocument()) {
			PDPageContentStream out = null;
			float y = 0;
			for (String[] r : rows) {
				// A new A4 page is opened when no stream exists or the cursor is under 40; text
				// starts 40 units from the top and left, and each row moves 12 down, giving about
				// 64 rows per page.
				if (out == null || y < 40) {
					if (out != null) {
						out.endText();
						out.close();
					}
					PDPage page = new PDPage(PDRectangle.A4);
					doc.addPage(page);
					out = new PDPageContentStream(doc, page);
					out.beginText();
					out.setFont(PDType1Font.HELVETICA, 9);
					y = page.getMediaBox().getHeight() - 40;
					out.newLineAtOffset(40, y);
				}
				// Characters outside printable ASCII become '?', so the standard Helvetica font
				// gets only characters it can show; lines longer than 150 characters are cut.
				String line = String.join("  |  ", r).replaceAll("[^\\x20-\\x7E]", "?");
				out.showText(line.length() > 150 ? line.substring(0, 150) : line);
				out.newLineAtOffset(0, -12);
				y -= 12;
			}
			if (out != null) {
				out.endText();
				out.close();
			}
			doc.save(file);
		}
	}
}
