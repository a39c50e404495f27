package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class Document3 implements SheetWriter {

	public static String EMPTY_TEXT = "";

	public static String suffix = "-rl";

	int count = 0;

	String documentType;

	Timestamp timestamp;

	String number;

	CompanyLetterhead header2;

	Customer customer;

	ArrayList items2;

	ArrayList sections;

	String attachmentLayout;

	boolean hideEmptyField;

	Currency2 currency;

	String rightChop;

	String label;

	static Object lock = new Object();

	boolean cancelled;

	private HashMap cellStyleMap = new HashMap();

	int lastColumn = 0;

	private String shadowEnabled = "TRUE";

	private String borderRgb = "FF0000";

	private String companyInfoColor = "000000";

	private String borderColor = "000000";

	private String alignment = "right";

	private String borderColor2 = "000000";

	private String altFillRgb = "E9E9E9";

	private String itemRowColor = "FFFFFF";

	private String itemLineColor = "FFFFFF";

	private String boldStyle = "normal";

	private String italicStyle = "normal";

	private String entryBoldStyleName = "normal";

	private String enabledState = "enable";

	private String enabledFlag = "enable";

	HashMap labels = new HashMap();

	private HashMap colorCache = new HashMap();

	ArrayList azList = new ArrayList();

	private XSSFCellStyle cellStyle;

	private XSSFCellStyle titleCellStyle;

	XSSFCellStyle labelStyle;

	private XSSFCellStyle headerStyle;

	XSSFCellStyle valueStyle;

	private XSSFCellStyle noteStyle;

	private XSSFCellStyle labelBorderStyle;

	XSSFCellStyle centerStyle;

	XSSFCellStyle barcodeStyle;

	private XSSFCellStyle imageStyle;

	private XSSFCellStyle valueStyle2;

	private XSSFCellStyle lineStyle;

	private XSSFCellStyle dateStyle2;

	XSSFCellStyle footerStyle;

	private XSSFCellStyle headerStyle2;

	private XSSFCellStyle entryBorderStyle;

	private XSSFCellStyle entryAlternateStyle;

	private XSSFCellStyle numberStyle;

	private XSSFCellStyle numberAlternateStyle;

	private XSSFCellStyle amountStyle;

	private XSSFCellStyle amountAlternateStyle;

	XSSFCellStyle dateStyle;

	XSSFCellStyle dateTimeStyle;

	private XSSFCellStyle linkStyle;

	private XSSFColor borderColor3 = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());

	private DocumentRecord printer;

	private HashMap centeredStyleCache = new HashMap();

	/**
	 * Rebuilds all per-sheet state for tableName: placeholder values, colour and flag settings,
	 * labels and items from the "easydoc" database, every cell style, and the logo and photo
	 * column widths. documentType, customer, timestamp and header2 must be set, and tableName must
	 * resolve to a DocumentRecord.
	 */
	private void initializeSheet(XSSFWorkbook wb, XSSFSheet sheet, String tableName) {
		flush();
		this.centeredStyleCache = new HashMap();

		// Placeholder values substituted into the label texts
		HashMap cellStyleMap = new HashMap();

		// Matching is done on the lower-cased document type. These six types address the ship-to
		// party, and all others the bill-to party.
		switch (this.documentType.toLowerCase()) {
			case "den":
			case "epl":
			case "gpl":
			case "ord":
			case "pks":
			case "rec":
				cellStyleMap.put("[CUSTOMER_NAME]", this.customer.getShipTo());
				break;
			default:
				cellStyleMap.put("[CUSTOMER_NAME]", this.customer.getBillTo());
				break;
		}

		cellStyleMap.put("[CUSTOMER_ID]", this.customer.getCustomerId());
		cellStyleMap.put("[DOCUMENT_NUMBER]", this.number);

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(this.timestamp.getTime());

		cellStyleMap.put("[DOCUMENT_DATE]", DateUtils.formatDate(this.timestamp, MainFrame2.dateFormat));

		// When the record is not registered, the total placeholders map to empty text instead of
		// being absent from the map.
		DocumentRecord dr = DocumentRecord.findByExt(this.documentType);

		if (dr.isRegistered()) {
			cellStyleMap.put("[TOTAL_AMOUNT]", DateUtils.formatAmount(getDefaultTax()));
			cellStyleMap.put("[TOTAL_AMOUNT_IN_WORDS]",
					DateUtils.amountInWords(getDefaultTax(), this.currency));
		} else {
			cellStyleMap.put("[TOTAL_AMOUNT]", "");
			cellStyleMap.put("[TOTAL_AMOUNT_IN_WORDS]", "");
		}

		// The placeholder map is replaced as a whole on each call, so no values carry over from a
		// previous sheet.
		this.cellStyleMap = cellStyleMap;

		// The reset is needed because lastColumn is only incremented further down. Without it,
		// repeated calls would keep growing it.
		this.lastColumn = 0;

		CaseInsensitiveMap products = MainFrame2.products;
		DocumentRecord docRecord = DocumentRecord.findByExt(tableName);

		this.printer = docRecord;

		String separator = docRecord.getSeparator();

		// Overrides are applied only when a setting is non-empty. These fields are never reset, so
		// a value set for one table stays in effect for the next table whose setting is empty. The
		// first two keys are built from tableName, and the rest from the table's separator.
		if (products.getIgnoreCase(tableName + "_BORDER").length() != 0) {
			products.getIgnoreCase(tableName + "_BORDER");
		}

		if (products.getIgnoreCase(tableName + "_SHADOW").length() != 0) {
			this.shadowEnabled = products.getIgnoreCase(tableName + "_SHADOW");
		}

		if (products.getIgnoreCase("FONT_COLOR_STAMP_" + separator).length() != 0) {
			this.borderRgb = products.getIgnoreCase("FONT_COLOR_STAMP_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_STAMP_CORNER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_STAMP_CORNER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_COMPANY_INFO_" + separator).length() != 0) {
			this.companyInfoColor = products.getIgnoreCase("FONT_COLOR_COMPANY_INFO_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_NUMBER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_DOCUMENT_NUMBER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_" + separator).length() != 0) {
			this.borderColor = products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator).length() != 0) {
			this.alignment = products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_BORDER_" + separator).length() != 0) {
			this.borderColor2 = products.getIgnoreCase("FONT_COLOR_BORDER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_SHADOW_" + separator).length() != 0) {
			this.altFillRgb = products.getIgnoreCase("FONT_COLOR_SHADOW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABEL_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_LABEL_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABELSHADE_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_LABELSHADE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ENTRY_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_ENTRY_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABEL_BOLD_" + separator).length() != 0) {
			this.boldStyle = products.getIgnoreCase("FONT_COLOR_LABEL_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABELSHADE_BOLD_" + separator).length() != 0) {
			this.italicStyle = products.getIgnoreCase("FONT_COLOR_LABELSHADE_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ENTRY_BOLD_" + separator).length() != 0) {
			this.entryBoldStyleName = products.getIgnoreCase("FONT_COLOR_ENTRY_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_PAGE_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_PAGE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ITEM_ROW_" + separator).length() != 0) {
			this.itemRowColor = products.getIgnoreCase("FONT_COLOR_ITEM_ROW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ITEM_LINE_" + separator).length() != 0) {
			this.itemLineColor = products.getIgnoreCase("FONT_COLOR_ITEM_LINE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_BORDER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_HAS_BORDER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_SHADOW_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_HAS_SHADOW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_ALTERNATE_" + separator).length() != 0) {
			this.enabledState = products.getIgnoreCase("FONT_COLOR_HAS_ALTERNATE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_LINE_" + separator).length() != 0) {
			this.enabledFlag = products.getIgnoreCase("FONT_COLOR_HAS_LINE_" + separator);
		}

		// If loading fails, the stack trace is printed and the previous labels, header map and
		// item list stay in place. Before the first successful load these are the empty initial
		// collections.
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");

			HashMap colorCache = DocLabel.loadHeaderMap(conn);

			this.colorCache = colorCache;

			HashMap labels = DocLabel.loadLabelMapWithMode(conn, tableName, true);

			this.labels = labels;

			ArrayList azList = DisplayItem.loadItems(conn, tableName.toLowerCase());

			this.azList = azList;

			conn.close();
		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		// Replacing the value of a key that already exists is not a structural change to the
		// HashMap, so writing back during this keySet iteration does not throw
		// ConcurrentModificationException. Each label has its placeholders substituted, then every
		// literal backslash-n pair becomes a real line break.
		for (Iterator it = this.labels.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) this.labels.get(key);
			value = replacePlaceholders(value, this.cellStyleMap);

			value = value.replace("\\n", "\n");
			this.labels.put(key, value);
		}

		String companyFontColor = this.companyInfoColor;
		XSSFCellStyle cellStyle = wb.createCellStyle();
		XSSFFont cellFont = wb.createFont();

		// Company information is 12 pt and the title is 16 pt bold, both in the company-info
		// colour.
		cellFont.setFontHeightInPoints((short) 12);
		cellFont.setColor(new XSSFColor(DateUtils.parseHexColor(companyFontColor), new DefaultIndexedColorMap()));
		cellStyle.setFont(cellFont);
		this.cellStyle = cellStyle;

		String titleFontColor = this.companyInfoColor;
		XSSFCellStyle title = wb.createCellStyle();
		XSSFFont titleFont = wb.createFont();

		titleFont.setBold(true);
		titleFont.setFontHeightInPoints((short) 16);
		titleFont.setColor(new XSSFColor(DateUtils.parseHexColor(titleFontColor), new DefaultIndexedColorMap()));
		title.setFont(titleFont);
		this.titleCellStyle = title;

		this.labelStyle = createFont(wb, this.boldStyle);
		this.headerStyle = createFont(wb, this.italicStyle);
		// headerStyle2 is cloned before headerStyle gets any shading. It is then always filled,
		// whatever the shadow setting and style name are.
		this.headerStyle2 = wb.createCellStyle();
		this.headerStyle2.cloneStyleFrom(this.headerStyle);

		XSSFColor fillColor = new XSSFColor(DateUtils.parseHexColor(this.altFillRgb), new DefaultIndexedColorMap());

		// Only headerStyle is made conditional. It is shaded only when the shadow setting is
		// "true" and the table's style is not "basic".
		if (this.shadowEnabled.equalsIgnoreCase("true")
				&& !MainFrame2.customers.getStyle(tableName).equalsIgnoreCase("basic")) {
			this.headerStyle.setFillForegroundColor(fillColor);
			this.headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		this.headerStyle2.setFillForegroundColor(fillColor);
		this.headerStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		this.valueStyle = createFont(wb, this.entryBoldStyleName);
		this.dateStyle2 = createDateStyle(wb, this.valueStyle);
		this.valueStyle2 = createFont(wb, this.entryBoldStyleName);
		this.valueStyle2.setVerticalAlignment(VerticalAlignment.TOP);
		this.valueStyle2.setWrapText(true);
		this.labelBorderStyle = wb.createCellStyle();
		this.centerStyle = wb.createCellStyle();
		this.barcodeStyle = wb.createCellStyle();
		this.footerStyle = wb.createCellStyle();
		this.lineStyle = wb.createCellStyle();
		this.noteStyle = wb.createCellStyle();
		this.imageStyle = wb.createCellStyle();
		// The clones are taken before any borders are set, so the borders below apply only to the
		// copies. The base label, header and value styles stay without borders.
		this.labelBorderStyle.cloneStyleFrom(this.labelStyle);
		this.centerStyle.cloneStyleFrom(this.headerStyle);
		this.barcodeStyle.cloneStyleFrom(this.valueStyle);
		this.footerStyle.cloneStyleFrom(this.dateStyle2);
		this.lineStyle.cloneStyleFrom(this.valueStyle2);
		// This replaces the style created a few lines above. The stamp style gets a thick
		// four-sided border in the stamp colour borderRgb.
		this.noteStyle = createTitleStyle(wb, this.borderRgb);

		XSSFColor borderRgb = new XSSFColor(DateUtils.parseHexColor(this.borderRgb), new DefaultIndexedColorMap());
		this.noteStyle.setBorderTop(BorderStyle.THICK);
		this.noteStyle.setTopBorderColor(borderRgb);
		this.noteStyle.setBorderRight(BorderStyle.THICK);
		this.noteStyle.setRightBorderColor(borderRgb);
		this.noteStyle.setBorderBottom(BorderStyle.THICK);
		this.noteStyle.setBottomBorderColor(borderRgb);
		this.noteStyle.setBorderLeft(BorderStyle.THICK);
		this.noteStyle.setLeftBorderColor(borderRgb);
		// A "basic" table gets only thin bottom borders on four styles. Every other table gets a
		// full thin box on six styles, all in borderColor2.
		if (MainFrame2.customers.getStyle(tableName).equalsIgnoreCase("basic")) {
			XSSFColor color = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
			this.barcodeStyle.setBorderBottom(BorderStyle.THIN);
			this.barcodeStyle.setBottomBorderColor(color);
			this.footerStyle.setBorderBottom(BorderStyle.THIN);
			this.footerStyle.setBottomBorderColor(color);
			this.lineStyle.setBorderBottom(BorderStyle.THIN);
			this.lineStyle.setBottomBorderColor(color);
			this.headerStyle2.setBorderBottom(BorderStyle.THIN);
			this.headerStyle2.setBottomBorderColor(color);
		} else {
			XSSFColor color = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
			this.labelBorderStyle.setBorderTop(BorderStyle.THIN);
			this.labelBorderStyle.setTopBorderColor(color);
			this.centerStyle.setBorderTop(BorderStyle.THIN);
			this.centerStyle.setTopBorderColor(color);
			this.barcodeStyle.setBorderTop(BorderStyle.THIN);
			this.barcodeStyle.setTopBorderColor(color);
			this.footerStyle.setBorderTop(BorderStyle.THIN);
			this.footerStyle.setTopBorderColor(color);
			this.lineStyle.setBorderTop(BorderStyle.THIN);
			this.lineStyle.setTopBorderColor(color);
			this.headerStyle2.setBorderTop(BorderStyle.THIN);
			this.headerStyle2.setTopBorderColor(color);
			this.labelBorderStyle.setBorderRight(BorderStyle.THIN);
			this.labelBorderStyle.setRightBorderColor(color);
			this.centerStyle.setBorderRight(BorderStyle.THIN);
			this.centerStyle.setRightBorderColor(color);
			this.barcodeStyle.setBorderRight(BorderStyle.THIN);
			this.barcodeStyle.setRightBorderColor(color);
			this.footerStyle.setBorderRight(BorderStyle.THIN);
			this.footerStyle.setRightBorderColor(color);
			this.lineStyle.setBorderRight(BorderStyle.THIN);
			this.lineStyle.setRightBorderColor(color);
			this.headerStyle2.setBorderRight(BorderStyle.THIN);
			this.headerStyle2.setRightBorderColor(color);
			this.labelBorderStyle.setBorderBottom(BorderStyle.THIN);
			this.labelBorderStyle.setBottomBorderColor(color);
			this.centerStyle.setBorderBottom(BorderStyle.THIN);
			this.centerStyle.setBottomBorderColor(color);
			this.barcodeStyle.setBorderBottom(BorderStyle.THIN);
			this.barcodeStyle.setBottomBorderColor(color);
			this.footerStyle.setBorderBottom(BorderStyle.THIN);
			this.footerStyle.setBottomBorderColor(color);
			this.lineStyle.setBorderBottom(BorderStyle.THIN);
			this.lineStyle.setBottomBorderColor(color);
			this.headerStyle2.setBorderBottom(BorderStyle.THIN);
			this.headerStyle2.setBottomBorderColor(color);
			this.labelBorderStyle.setBorderLeft(BorderStyle.THIN);
			this.labelBorderStyle.setLeftBorderColor(color);
			this.centerStyle.setBorderLeft(BorderStyle.THIN);
			this.centerStyle.setLeftBorderColor(color);
			this.barcodeStyle.setBorderLeft(BorderStyle.THIN);
			this.barcodeStyle.setLeftBorderColor(color);
			this.footerStyle.setBorderLeft(BorderStyle.THIN);
			this.footerStyle.setLeftBorderColor(color);
			this.lineStyle.setBorderLeft(BorderStyle.THIN);
			this.lineStyle.setLeftBorderColor(color);
			this.headerStyle2.setBorderLeft(BorderStyle.THIN);
			this.headerStyle2.setLeftBorderColor(color);
		}

		// This is recomputed because borderColor2 may have just been overridden. The field
		// initializer only ever saw the default "000000".
		this.borderColor3 = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
		XSSFColor rowFillXlsx = new XSSFColor(DateUtils.parseHexColor(this.itemRowColor), new DefaultIndexedColorMap());

		XSSFColor rowColorXlsx = new XSSFColor(DateUtils.parseHexColor(this.itemLineColor), new DefaultIndexedColorMap());

		// Item rows
		this.entryBorderStyle = wb.createCellStyle();
		this.entryBorderStyle.cloneStyleFrom(this.valueStyle);
		if (!MainFrame2.customers.getStyle(tableName).equalsIgnoreCase("basic")) {
			this.entryBorderStyle.setBorderLeft(BorderStyle.THIN);
			this.entryBorderStyle.setLeftBorderColor(this.borderColor3);
			this.entryBorderStyle.setBorderRight(BorderStyle.THIN);
			this.entryBorderStyle.setRightBorderColor(this.borderColor3);
		}
		// The bottom rule between item rows appears only when the has-line setting is "enable",
		// drawn in itemLineColor. Side borders are added for every style except "basic".
		if (this.enabledFlag.equalsIgnoreCase("enable")) {
			this.entryBorderStyle.setBorderBottom(BorderStyle.THIN);
			this.entryBorderStyle.setBottomBorderColor(rowColorXlsx);
		}
		// Alternate item rows
		this.entryAlternateStyle = wb.createCellStyle();
		this.entryAlternateStyle.cloneStyleFrom(this.valueStyle);
		if (!MainFrame2.customers.getStyle(tableName).equalsIgnoreCase("basic")) {
			this.entryAlternateStyle.setBorderLeft(BorderStyle.THIN);
			this.entryAlternateStyle.setLeftBorderColor(this.borderColor3);
			this.entryAlternateStyle.setBorderRight(BorderStyle.THIN);
			this.entryAlternateStyle.setRightBorderColor(this.borderColor3);
		}
		if (this.enabledFlag.equalsIgnoreCase("enable")) {
			this.entryAlternateStyle.setBorderBottom(BorderStyle.THIN);
			this.entryAlternateStyle.setBottomBorderColor(rowColorXlsx);
		}
		// Only alternate rows are filled, in itemRowColor, and only when the has-alternate setting
		// is "enable".
		if (this.enabledState.equalsIgnoreCase("enable")) {
			this.entryAlternateStyle.setFillForegroundColor(rowFillXlsx);
			this.entryAlternateStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		// Item numbers
		DataFormat fmt = wb.createDataFormat();
		this.numberStyle = wb.createCellStyle();
		// The number and amount styles are cloned after the entry styles have their borders and
		// fill, so they inherit both. Moving these lines above that setup would drop them.
		this.numberStyle.cloneStyleFrom(this.entryBorderStyle);
		this.numberStyle.setDataFormat(fmt.getFormat(DateUtils.getNumberFormat()));
		this.numberAlternateStyle = wb.createCellStyle();
		this.numberAlternateStyle.cloneStyleFrom(this.entryAlternateStyle);
		this.numberAlternateStyle.setDataFormat(fmt.getFormat(DateUtils.getNumberFormat()));
		// Amounts
		this.amountStyle = wb.createCellStyle();
		this.amountStyle.cloneStyleFrom(this.entryBorderStyle);
		this.amountStyle = createDateStyle(wb, this.amountStyle);
		this.amountAlternateStyle = wb.createCellStyle();
		this.amountAlternateStyle.cloneStyleFrom(this.entryAlternateStyle);
		this.amountAlternateStyle = createDateStyle(wb, this.amountAlternateStyle);
		this.dateStyle = wb.createCellStyle();
		this.dateTimeStyle = wb.createCellStyle();
		// Both styles clone barcodeStyle and so carry its borders. dateTimeStyle is given the
		// decimal format for getDecimalPlaces(), not a date format.
		this.dateStyle.cloneStyleFrom(this.barcodeStyle);
		this.dateTimeStyle.cloneStyleFrom(this.barcodeStyle);
		DataFormat fmt2 = wb.createDataFormat();
		this.dateStyle.setDataFormat(fmt2.getFormat(DateUtils.getDateFormat()));
		DataFormat fmt3 = wb.createDataFormat();
		this.dateTimeStyle.setDataFormat(fmt3.getFormat(DateUtils.getDecimalFormat(getDecimalPlaces())));
		this.imageStyle.cloneStyleFrom(this.barcodeStyle);
		this.imageStyle.setWrapText(true);
		this.linkStyle = wb.createCellStyle();
		XSSFFont linkFont = wb.createFont();
		// An underline value of 1 is a single underline.
		linkFont.setUnderline((byte) 1);
		linkFont.setColor(IndexedColors.BLUE.getIndex());
		this.linkStyle.setFont(linkFont);

		boolean logoExists1 = false;
		boolean logoExists2 = false;
		boolean photoExists = false;
		int photoIndex = -1;

		// lastColumn is one column per logo present plus 13 fixed columns. Example: both logos
		// give 15, and neither gives 13.
		if (this.header2.getLogo().length() > 0) {
			this.lastColumn++;
			logoExists1 = true;
		}

		if (this.header2.getLogo2().length() > 0) {
			this.lastColumn++;
			logoExists2 = true;
		}

		this.lastColumn += 13;
		// photoIndex counts the visible items up to and including the first one whose name
		// contains "Photo" after its first character. Example: visible items "A", "B", "XPhoto"
		// give photoIndex 2.
		for (int i = 0; i < this.azList.size(); i++) {

			DisplayItem azItem = (DisplayItem) this.azList.get(i);

			if (!azItem.isVisible())
				continue;
			if (!photoExists) {
				photoIndex++;
			}
			if (azItem.getName().indexOf("Photo") > 0) {
				photoExists = true;
			}
		}

		if (logoExists1) {

			// POI column widths are in 1/256 of a character width, so 4096 is 16 characters.
			int width = 4096;

			sheet.setColumnWidth(0, width);
		}

		if (logoExists2) {

			int width = 4096;

			// The second logo sits in the column right after the fixed ones. Example: with both
			// logos that is column 15.
			sheet.setColumnWidth(this.lastColumn, width);
		}

		if (photoExists) {

			int width = 4096;

			// If no visible item matched, photoExists stays false and the -1 start value is never
			// used as a column.
			sheet.setColumnWidth(photoIndex, width);
		}

	}
}
