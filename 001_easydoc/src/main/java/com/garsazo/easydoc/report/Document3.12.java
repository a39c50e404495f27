package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.SheetUtil;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Draws signature blocks, places photo and PDF attachments, sizes sheet
// columns and reads cell text.
public abstract class Document3 implements SheetWriter {
	public static String EMPTY_TEXT = "";
	public static String suffix = "-rl";
	int count = 0;
	String documentType;
	Timestamp timestamp;
	ArrayList items = new ArrayList();
	ArrayList items2;
	ArrayList attachments2;
	private ArrayList attachments;
	boolean enabled;
	String attachmentLayout;
	int pageCount;
	private boolean showBillVat, showShipVat;
	private String header, fontSize2, font, writingMode;
	private boolean hasHyperlink, autoFit, fitToPage;
	private String paymentUrl2;
	private boolean hasHeader;
	private String caption2;
	private boolean landscape;
	private String fpsId;
	private String fpsIdType;
	private boolean hasLeftSign, hasRightSign;
	private boolean showLeftSignDate, showRightSignDate;
	private Timestamp leftSignDate, rightSignDate;

	String leftChop;
	String leftSign;
	String rightChop;
	String rightSign;

	double discount2 = 0;
	boolean flagI;
	double baseTaxPercent3;
	int columns;

	String format;

	String label;

	int lastColumn = 0;

	HashMap labels = new HashMap();

	XSSFCellStyle labelStyle;
	private XSSFCellStyle dateStyle2;
	private XSSFCellStyle linkStyle;
	private XSSFColor borderColor3 = new XSSFColor(DateUtils
			.parseColor(useRecipientCheck), new DefaultIndexedColorMap());

	private int writeSignatureRows(XSSFWorkbook wb, XSSFSheet sheet, int row0) {
		String documentType = this.documentType;

		if (!this.hasLeftSign && !this.hasRightSign) {
			return row0;
		}

		// Pre-increment then increment leaves one blank spacer row; row marks the top of the
		// block, and the table border later spans row to row + 7, which is this spacer through the
		// date row.
		int row = ++row0;

		row0++;

		CellRangeAddress range;
		Cell cell;

		// The sheet's columns are split into two signature blocks of 2 * width columns each, with
		// a gap of mod columns between them. For example, lastColumn 9 gives x 10, mod 2 and width
		// 2, so the left block is columns 0-3 and the right block is columns 6-9. When x is a
		// multiple of 4, mod becomes 4 rather than 0, so the gap never vanishes. For example, x 12
		// gives width 2 and a right block at columns 8-11.
		int x = this.lastColumn + 1;
		int mod = x % 4;

		if (mod == 0) {
			mod = 4;
		}

		int width = (x - mod) / 4;

		XSSFCellStyle style = wb.createCellStyle();

		style.cloneStyleFrom(this.labelStyle);
		style.setWrapText(true);

		Row row2 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0, 0, 0 + width + width - 1);

			sheet.addMergedRegion(range);
			cell = row2.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtL1")));
			// The row height is the default height times the label's line count. When both sides
			// are drawn, the right label's height is set last and wins.
			row2.setHeightInPoints(sheet.getDefaultRowHeightInPoints()
					* ((String) this.labels.get(documentType + "SignStmtL1"))
							.lines().count());
			fillCellRange(sheet, range, style);
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0, 0 + width + width + mod,
					0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);
			cell = row2.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtR1")));
			row2.setHeightInPoints(sheet.getDefaultRowHeightInPoints()
					* ((String) this.labels.get(documentType + "SignStmtR1"))
							.lines().count());
			fillCellRange(sheet, range, style);
		}

		XSSFCellStyle styleL = wb.createCellStyle();

		styleL.setBorderBottom(BorderStyle.THIN);

		row0++;

		int col = 0;

		Row row3 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0 + 3, 0, 0 + width - 1);
			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);
			range = new CellRangeAddress(row0, row0 + 3, 0 + width,
					0 + width + width - 1);
			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);

			// A name containing "\temp2\" is used as a full path; any other name is resolved
			// inside the temp2 directory. An empty name or the text "NULL" means no image.
			File f = new File(ProductInfo.getDirectory("temp2"), this.leftChop);

			if (this.leftChop.indexOf("\\temp2\\") >= 0) {
				f = new File(this.leftChop);
			}
			if ((this.leftChop.length() > 0) && (!this.leftChop.equals("NULL"))
					&& (f.exists())) {
				addPhoto(wb, sheet, f, row0, 0, row0 + 3, 0 + width - 1);
				// The signature image moves right by one half-block only when a chop image was
				// placed; otherwise it takes the chop's slot at column 0.
				col = 0 + width;
			}

			f = new File(ProductInfo.getDirectory("temp2"), this.leftSign);

			if (this.leftSign.indexOf("\\temp2\\") >= 0) {
				f = new File(this.leftSign);
			}
			if ((this.leftSign.length() > 0) && (!this.leftSign.equals("NULL"))
					&& (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
			}
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0 + 3, 0 + width + width
					+ mod, 0 + width + width + mod + width - 1);

			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);
			range = new CellRangeAddress(row0, row0 + 3, 0 + width + width
					+ mod + width, 0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);

			File f = new File(ProductInfo.getDirectory("temp2"),
					this.rightChop);

			// The right side starts at the first column of its block and follows the same
			// chop-then-signature placement.
			col = 0 + width + width + mod;

			if (this.rightChop.indexOf("\\temp2\\") >= 0) {
				f = new File(this.rightChop);
			}
			if ((this.rightChop.length() > 0)
					&& (!this.rightChop.equals("NULL")) && (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
				col += width;
			}

			f = new File(ProductInfo.getDirectory("temp2"), this.rightSign);
			if (this.rightSign.indexOf("\\temp2\\") >= 0) {
				f = new File(this.rightSign);
			}
			if ((this.rightSign.length() > 0)
					&& (!this.rightSign.equals("NULL")) && (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
			}

		}

		// The images above occupy four merged rows, row0 to row0 + 3.
		row0 += 4;
		Row row4 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0, 0, 0 + width + width - 1);
			sheet.addMergedRegion(range);

			cell = row4.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtL2")));
			fillCellRange(sheet, range, this.labelStyle);
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0, 0 + width + width + mod,
					0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);

			cell = row4.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtR2")));
			fillCellRange(sheet, range, this.labelStyle);
		}

		row0++;
		Row row5 = sheet.createRow(row0);

		if ((this.hasLeftSign) && (this.showLeftSignDate)) {
			cell = row5.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignDateL")));
			styleCell(sheet, row0, 0, this.labelStyle);

			// A date earlier than DateUtils.minTime is left out, so only the label is written.
			if (this.leftSignDate.getTime() >= DateUtils.minTime) {
				cell = row5.createCell(1);
				cell.setCellValue(this.leftSignDate);
				cell.setCellStyle(this.dateStyle2);
			}
		}

		if ((this.hasRightSign) && (this.showRightSignDate)) {
			cell = row5.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignDateR")));
			styleCell(sheet, row0, 0 + width + width + mod, this.labelStyle);

			if (this.rightSignDate.getTime() >= DateUtils.minTime) {
				cell = row5.createCell(0 + width + width + mod + 1);
				cell.setCellValue(this.rightSignDate);
				cell.setCellStyle(this.dateStyle2);
			}
		}

		if (MainFrame2.customers.getStyle(documentType).equalsIgnoreCase("table")) {
			range = new CellRangeAddress(row, row + 7, 0, this.lastColumn);

			setBorders(sheet, range, BorderStyle.THIN, this.borderColor3);
		}

		// This returns the last row written (the date row), not the next free row.
		return row0;
	}

	private void addPhotos(XSSFWorkbook wb, File xls) {
		if (this.attachments2.size() > 0) {
			String layout = this.attachmentLayout;

			// layouts look like "2x3": columns x rows
			if ((layout.indexOf("x") <= 0) || (layout.length() != 3)) {
				return;
			}
			String[] mn = layout.split("x");
			int width = 1;
			int height = 1;
			int m = Integer.parseInt(mn[0]);
			int n = Integer.parseInt(mn[1]);
			int k = m * n;
			int i = 0;

			// Layouts not listed here keep a width and height of 1. For example, "2x3" gives 6
			// columns by 10 rows per photo.
			if (layout.equals("1x1")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("1x2")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("2x3")) {
				width = 12 / m;
				height = 30 / n;
			} else if (layout.equals("2x4")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("2x5")) {
				width = 12 / m;
				height = 30 / n;
			} else if (layout.equals("3x4")) {
				width = 12 / m;
				height = 32 / n;
			}

			XSSFSheet sheet = null;
			int cow = 0;
			int col = 0;
			int t = 0;

			for (int u = 0; u < this.attachments2.size(); u++) {
				Attachment a = (Attachment) this.attachments2.get(u);
				// Attachments are looked up by file name only, inside "<xls name>.files" next to
				// xls.
				File pf = new File(xls.getParent(),
						new StringBuilder(String.valueOf(xls.getName()))
								.append(".files").toString());

				pf = new File(pf, new File(a.getFile()).getName());

				// Missing files are skipped and do not take up a grid slot.
				if (pf.exists()) {
					i++;

					// A new sheet is started whenever a grid of m * n photos has been filled.
					if (i == 1) {
						t++;
						sheet = wb.createSheet("Photo Attachment "
								+ String.valueOf(t));
					}

					sheet.addMergedRegion(new CellRangeAddress(cow, cow
							+ height - 1, col, col + width - 1));
					addPhoto(wb, sheet, pf, cow, col, cow + height - 1, col
							+ width - 1);

					// One blank column separates photos across a row, and one blank row separates
					// grid rows.
					if (i % m != 0) {
						col += width + 1;
					}
					else if (i % m == 0) {
						col = 0;
						cow += height + 1;
					}

					if (i == k) {
						i = 0;
						cow = 0;
						col = 0;
					}

				}

			}

		}

	}

	private void addPdfs(XSSFWorkbook wb, File xls, String fileName) {
		int row = 0;
		CreationHelper createHelper = wb.getCreationHelper();
		XSSFSheet sheet = null;
		File parent = new File(fileName).getParentFile();

		for (int i = 0; i < this.attachments.size(); i++) {
			PdfAttachment a = (PdfAttachment) this.attachments.get(i);
			File pf = new File(xls.getParent(),
					new StringBuilder(String.valueOf(xls.getName()))
							.append(".files").toString());

			pf = new File(pf, new File(a.getFile()).getName());

			if (pf.exists()) {
				try {
					// A failed copy is ignored; the link row is still written.
					FileOps.copyFile(pf, new File(parent, pf.getName()));
				} catch (IOException e) {
				}

				// The sheet is created only once the first attachment file is found, so no empty
				// sheet appears.
				if (sheet == null) {
					sheet = wb.createSheet("PDF Attachment");
				}

				XSSFRow row2 = sheet.createRow(row);
				Cell cell = row2.createCell(0);
				cell.setCellValue(a.getFile());

				Hyperlink link = createHelper
						.createHyperlink(HyperlinkType.FILE);
				// The link points to the stored attachment name, not to the copied file.
				link.setAddress(a.getFile());
				cell.setHyperlink(link);
				cell.setCellStyle(this.linkStyle);
				row++;
			}
		}
	}

	// Columns listed in useWidth as ",n," keep their width.
	private void autoSizeColumns(XSSFSheet sheet, int row0, int rown,
			int maxColumns, String useWidth) {
		for (int col = 0; col < maxColumns; col++) {
			// The list must have commas on both sides of each number, as in ",0,3,", so the first
			// and last entries match too.
			if (useWidth.indexOf("," + col + ",") >= 0) {
				continue;
			}
			// Widths are in 1/256 of a character, so 2560 is a minimum of 10 characters.
			int width = 2560;
			Row row = sheet.getRow(row0);
			Cell c = null;

			if ((row != null) && ((c = row.getCell(col)) != null)) {
				String value = cellText(c);
				try {
					// The GBK byte count counts a CJK character as two, so wide text gets a wider
					// column.
					int n = value.getBytes("GBK").length;
					// Shift binds looser than +, so this is (n + 4) * 256. For example, "Total"
					// gives 9 * 256 = 2304, which is raised to 2560 below.
					width = n + 4 << 8;
				}
				catch (UnsupportedEncodingException e) {
					double d = SheetUtil.getCellWidth(c,
							sheet.getDefaultColumnWidth(), null, true);
					width = (int) ((d + 3.0D) * 256.0D);
				}
			}
			width = Math.max(2560, width);

			int f = 0;

			// Rows below row0 get 3 characters of padding instead of the 4 given to row row0.
			for (int r = row0 + 1; r <= rown; r++) {
				row = sheet.getRow(r);

				if (row == null) {
					continue;
				}
				c = row.getCell(col);
				if (c == null) {
					continue;
				}
				String value = cellText(c);
				int n;
				try {
					n = value.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					n = value.length();
				}

				if (n > f) {
					f = n;
				}
			}

			width = Math.max(f + 3 << 8, width);
			sheet.setColumnWidth(col, width);
		}
	}

	private static String cellText(Cell c) {
		if (c == null)
			return "";
		switch (c.getCellType()) {
		case BLANK:
			return "";
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(c)) {
				return c.getDateCellValue().toString();
			}
			double d = c.getNumericCellValue();
			// A whole number is shown without ".0", so 3.0 becomes "3".
			return d == (long) d ? String.valueOf((long) d) : String
					.valueOf(d);
		case STRING:
			return c.getStringCellValue();
		case FORMULA:
			try {
				// The string result is tried first; if that throws, the numeric result is used.
				return c.getStringCellValue();
			} catch (Exception ex) {
				return String.valueOf(c.getNumericCellValue());
			}
		case BOOLEAN:
			return String.valueOf(c.getBooleanCellValue());
		case ERROR:
			return "";
		}
		return "";
	}

	public final String getCaption() {
		return this.caption2;
	}

	public final String getNotes() {
		return this.fpsId;
	}

	public final String getRemark() {
		return this.fpsIdType;
	}

	public final boolean isPrintable() {
		return this.hasHyperlink;
	}

	public final boolean isFitToPage() {
		return this.fitToPage;
	}

	public final boolean hasHeader() {
		return this.hasHeader;
	}

	public final boolean isLandscape() {
		return this.landscape;
	}

	public final String getFormat2() {
		return this.format;
	}

	public final void setFormat2(String format) {
		this.format = format;
	}

	public final int getColumns() {
		return this.columns;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final ArrayList getEntries() {
		return this.items;
	}

	public final void setEntries(ArrayList entries) {
		this.items = entries;
	}

	/**
	 * This replaces the list instead of clearing it, so a list returned earlier by getEntries
	 * keeps its items.
	 */
	public final void clearEntries() {
		this.items = new ArrayList();
	}
}
