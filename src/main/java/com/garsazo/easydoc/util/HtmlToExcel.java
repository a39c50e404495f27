/*
 * Converts the tables of an HTML document into a single-sheet xlsx workbook, parsing with jsoup
 * and writing through Apache POI's streaming workbook. Both public methods parse the HTML and hand
 * the document to writeWorkbook. That method turns each tr into a row and each td into a cell,
 * reading data-* attributes into a CellData that chooses number format, style, alignment and
 * merges. Number-format styles are cached per instance, and the cache is cleared at the start of
 * each export because styles belong to one workbook.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class HtmlToExcel {

	private HashMap<String, XSSFCellStyle> styleCache;

	public HtmlToExcel() {
		this.styleCache = new HashMap<String, XSSFCellStyle>();
	}

	/**
	 * An IOException from writing is rethrown unchecked through sneakyThrow, so callers receive it
	 * without a throws clause.
	 */
	public final void exportHtml(final String html, final File excelFile) {
		final Document doc = Jsoup.parse(html);
		try {
			this.writeWorkbook(doc, excelFile);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public final void exportHtmlFile(final File htmlFile, final File excelFile) {
		try {
			final Document doc = Jsoup.parse(htmlFile, "UTF-8");
			this.writeWorkbook(doc, excelFile);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	private void writeWorkbook(final Document doc, final File excelFile) throws IOException {
		FileOutputStream fileOut = null;
		SXSSFWorkbook workBook = null;
		try {
			// The streaming workbook keeps 100 rows in memory and flushes older ones to temporary
			// files, which dispose removes in the finally block.
			workBook = new SXSSFWorkbook(100);
			this.styleCache.clear();
			final XSSFFont font = (XSSFFont) workBook.createFont();
			font.setBold(true);
			font.setFontHeightInPoints((short) 20);
			// These fixed styles are created once per workbook and shared by every cell whose
			// data-mystyle names them.
			final XSSFCellStyle title1Style = (XSSFCellStyle) workBook.createCellStyle();
			title1Style.setFont(font);
			final XSSFFont font2 = (XSSFFont) workBook.createFont();
			font2.setBold(true);
			font2.setFontHeightInPoints((short) 16);
			final XSSFCellStyle title2Style = (XSSFCellStyle) workBook.createCellStyle();
			title2Style.setFont(font2);
			final XSSFFont font3 = (XSSFFont) workBook.createFont();
			font3.setBold(true);
			final XSSFCellStyle boldStyle = (XSSFCellStyle) workBook.createCellStyle();
			boldStyle.setFont(font3);
			final XSSFFont font4 = (XSSFFont) workBook.createFont();
			font4.setItalic(true);
			final XSSFCellStyle italicStyle = (XSSFCellStyle) workBook.createCellStyle();
			italicStyle.setFont(font4);
			final XSSFFont font5 = (XSSFFont) workBook.createFont();
			font5.setUnderline((byte) 1);
			final XSSFCellStyle underLineStyle = (XSSFCellStyle) workBook.createCellStyle();
			underLineStyle.setFont(font5);
			final XSSFCellStyle shadowStyle = (XSSFCellStyle) workBook.createCellStyle();
			shadowStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			shadowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			final XSSFCellStyle shadowBorderStyle = (XSSFCellStyle) workBook.createCellStyle();
			shadowBorderStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			shadowBorderStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			shadowBorderStyle.setBorderBottom(BorderStyle.THIN);
			final XSSFCellStyle wrapTextStyle = (XSSFCellStyle) workBook.createCellStyle();
			wrapTextStyle.setWrapText(true);
			final SXSSFSheet excelSheet = workBook.createSheet();
			excelSheet.setDefaultColumnWidth(12);
			// Row numbers run on across tables, so the second table's rows follow directly under
			// the first table's.
			int rowCount = 0;
			final Elements tables = doc.select("table");
			for (int t = 0; t < tables.size(); ++t) {
				final Element table = tables.get(t);
				final Elements tableRows = table.select("tr");
				for (int r = 0; r < tableRows.size(); ++r) {
					final Element tableRow = tableRows.get(r);
					// Only td elements become cells; a row of th cells yields an empty sheet row.
					final Elements tableCells = tableRow.select("td");
					Row dataRow = null;
					dataRow = excelSheet.createRow(rowCount++);
					for (int c = 0; c < tableCells.size(); ++c) {
						final Element tableCell = tableCells.get(c);
						Cell cell = null;
						String text = tableCell.text();
						// When the cell contains <br>, its raw inner HTML is used instead of
						// text() so the breaks become newlines; any other markup in that cell
						// stays in the text.
						if (tableCell.html().indexOf("<br>") >= 0) {
							text = DateUtils.replaceTokens(tableCell.html(), "<br>", "\n");
						}
						final CellData cell_data = new CellData(this, text);
						for (final Attribute att : tableCell.attributes().asList()) {
							final String key = att.getKey().toLowerCase();
							switch (key) {
							case "colspan": {
								// A non-numeric colspan throws NumberFormatException and aborts
								// the whole export.
								cell_data.colspan = Integer.parseInt(att.getValue());
								continue;
							}
							case "rowspan": {
								// parsed but not applied; an invalid value still aborts the export
								Integer.parseInt(att.getValue());
								continue;
							}
							case "data-mystyle": {
								cell_data.styleName = att.getValue();
								continue;
							}
							case "data-mytype": {
								// "#" is stored as the format string "0", which shows whole
								// numbers.
								if (att.getValue().equals("#")) {
									cell_data.type = "0";
									continue;
								}
								cell_data.type = att.getValue();
								continue;
							}
							case "data-myalign": {
								cell_data.alignment = att.getValue();
								continue;
							}
						}
						}
						// The cell index is the td position and is not shifted by colspans earlier
						// in the row.
						cell = dataRow.createCell(c);
						// Any type other than "text" is taken as an Excel data format for the
						// parsed number. If parsing or styling throws, the original text is
						// written as a string instead.
						if (!cell_data.type.equalsIgnoreCase("text")) {
							try {
								cell.setCellValue(Double.parseDouble(DateUtils.replaceText(cell_data.text, ",", "")));
								XSSFCellStyle cellStyle = null;
								// One style per format string, so every "#,##0.00" cell shares a
								// single style.
								if (this.styleCache.containsKey(cell_data.type)) {
									cellStyle = this.styleCache.get(cell_data.type);
								} else {
									cellStyle = (XSSFCellStyle) workBook.createCellStyle();
									final DataFormat dataType = workBook.createDataFormat();
									cellStyle.setDataFormat(dataType.getFormat(cell_data.type));
									this.styleCache.put(cell_data.type, cellStyle);
								}
								cell.setCellStyle(cellStyle);
								// CellUtil.setAlignment gives the cell a style with right
								// alignment added and leaves the cached style itself unchanged.
								CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
							} catch (Exception e) {
								cell.setCellValue(cell_data.text);
							}
						} else {
							cell.setCellValue(cell_data.text);
							// A named style below replaces this wrap style, so a bold cell with a
							// line break, for example, is not wrapped.
							if (cell_data.text.contains("\n")) {
								cell.setCellStyle(wrapTextStyle);
							}
							if (cell_data.styleName.equals("title1")) {
								cell.setCellStyle(title1Style);
								// A height of -1 resets the row to the default height.
								dataRow.setHeight((short) (-1));
							} else if (cell_data.styleName.equals("title2")) {
								cell.setCellStyle(title2Style);
								dataRow.setHeight((short) (-1));
							} else if (cell_data.styleName.equals("bold")) {
								cell.setCellStyle(boldStyle);
							} else if (cell_data.styleName.equals("italic")) {
								cell.setCellStyle(italicStyle);
							} else if (cell_data.styleName.equals("underline")) {
								cell.setCellStyle(underLineStyle);
							} else if (cell_data.styleName.equals("shadow")) {
								cell.setCellStyle(shadowStyle);
							} else if (cell_data.styleName.equals("shadowborder")) {
								cell.setCellStyle(shadowBorderStyle);
							}
							if (cell_data.alignment.equals("right")) {
								CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
							} else if (cell_data.alignment.equals("center")) {
								CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
							} else if (cell_data.alignment.equals("left")) {
								CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
							}
						}
						// A colspan of 3 at column 2 merges columns 2 to 4 of this row.
						if (cell_data.colspan > 1) {
							excelSheet.addMergedRegion(
									new CellRangeAddress(dataRow.getRowNum(), dataRow.getRowNum(), c, c + cell_data.colspan - 1));
						}
					}
				}
			}
			// Missing parent folders are created before the file is opened.
			excelFile.getAbsoluteFile().getParentFile().mkdirs();
			fileOut = new FileOutputStream(excelFile);
			workBook.write(fileOut);
		} catch (FileNotFoundException e2) {
			throw e2;
		} finally {
			// The stream is closed before the workbook is disposed and closed, including when
			// writing fails.
			if (fileOut != null) {
				fileOut.close();
			}
			if (workBook != null) {
				workBook.dispose();
				workBook.close();
			}
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
