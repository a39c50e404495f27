package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class Document3 implements DocumentModel {

	protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	public static String EMPTY_TEXT = "";
	public static String suffix = "-rl";

	int count = 0;
	String documentType;
	Timestamp timestamp;
	String number;
	Customer customer;
	ArrayList items = new ArrayList();
	ArrayList items2;

	private boolean showSupplierId;
	private boolean showBillTel;
	private boolean showShipTel;
	private boolean showFps;

	String leftChop;
	String rightChop;

	int taxMode = 0;
	int taxMode2 = 0;
	int taxMode3 = 0;

	boolean showTax;
	boolean showTax2;
	boolean showTax3;
	double baseTaxAmount;
	double baseTaxAmount2;
	double baseTaxPercent2;
	double baseTaxPercent3;

	private static HashMap fontCache;

	int lastColumn = 0;
	HashMap documentTitles = new HashMap<>();
	ArrayList displayItems = new ArrayList<>();
	private HashMap centeredStyleCache = new HashMap<>();
	protected String headerText = "";
	protected String footerText = "";
	protected String dateFormat = "";
	protected int fontSize = 0;
	protected String fontName = "";

	public final void setBaseTaxPercent3(double value, boolean bool) {
		double prev = baseTaxPercent3;
		this.baseTaxPercent3 = value;
		if (bool) {
			propertyChangeSupport.firePropertyChange("baseTaxPercent3", Double.valueOf(prev), Double.valueOf(value));
		}
	}


	public final boolean getShowTax() {
		return showTax;
	}

	public final void setShowTax(boolean flag) {
		this.setShowTax(flag, false);
	}

	/**
	 * PropertyChangeSupport sends nothing when the old and new values are equal. The one-argument
	 * setter never notifies.
	 */
	public final void setShowTax(boolean flag, boolean notify) {
		boolean before = showTax;
		this.showTax = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax", before, flag);
		}
	}

	public final boolean getShowTax2() {
		return showTax2;
	}

	public final void setShowTax2(boolean flag) {
		this.setShowTax2(flag, false);
	}

	public final void setShowTax2(boolean flag, boolean notify) {
		boolean before = showTax2;
		this.showTax2 = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax2", before, flag);
		}
	}

	public final boolean getShowTax3() {
		return showTax3;
	}

	public final void setShowTax3(boolean flag) {
		this.setShowTax3(flag, false);
	}

	public final void setShowTax3(boolean flag, boolean notify) {
		boolean before = showTax3;
		this.showTax3 = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax3", before, flag);
		}
	}

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns without writing anything if the format, name mode or directory setting is blank, or
	 * if the directory does not exist. An unrecognised format also writes nothing, and an
	 * IOException is swallowed.
	 */
	public final void exportToFile(File file) {

		String dir = MainFrame2.headerLine1;
		String format = MainFrame2.footerLine1;
		String exactName = MainFrame2.footerLine2;

		if (format.trim().length() == 0 || exactName.trim().length() == 0 || dir.trim().length() == 0)
			return;
		if (!new File(dir).exists()) return;
		Document3 document = this;

		File saveFile;
		String baseName = number.trim().replaceAll("[^a-zA-Z0-9_-]", ""); // sanitize filename
		saveFile = new File(dir, baseName + "." + format.toLowerCase());
		// With "false", an existing file is kept and a numeric suffix is tried until a free name
		// is found, for example 42.pdf, then 42-1.pdf, then 42-2.pdf. Any other value overwrites
		// the existing file.
		if (exactName.equalsIgnoreCase("false")) {
			int filenameCounter = 1;
			while (saveFile.exists()) {
				saveFile = new File(dir, baseName + "-" + (filenameCounter++) + "." + format.toLowerCase());
			}
		}
		try {
			if (format.equalsIgnoreCase("PDF")) {
				DocumentRecord documentRecord = DocumentRecord.findByExt(Document3.this.documentType);
				Messages messages = new Messages();
				String title = messages.translate(documentRecord.getSourceField());
				exportPdf(saveFile.getAbsolutePath(), file, title, DateUtils.getShortPath(file));
			} else if (format.equalsIgnoreCase("HTML")) {
				exportBundle(saveFile.getAbsolutePath(), file, DateUtils.getShortPath(file));
			} else {
				if (format.equalsIgnoreCase("XLSX")) {
					exportXlsx(saveFile.getAbsolutePath(), file, DateUtils.getShortPath(file));
				} 
			}
		} catch (IOException e) {
			return;
		}
	}
	
	/**
	 * Builds the workbook in sheet order: each write step takes the next free row index and
	 * returns the row after what it wrote. Column sizing runs before photos are added, because
	 * addPhoto places images from the current column widths and row heights.
	 */
	public final void exportXlsx(String exportPath, File imagesDir, String imagesDirShort) throws IOException {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			XSSFSheet sheet = workbook.createSheet();

			initializeSheet(workbook, sheet, imagesDirShort);
			// createSafeSheetName replaces characters Excel forbids in sheet names and cuts the
			// name to 31 characters.
			workbook.setSheetName(0, WorkbookUtil.createSafeSheetName((String) documentTitles.get(headerText)));

			int r = 0;
			r = writeHeader(workbook, sheet, r);
			r = writeDocumentBlock(workbook, sheet, r, headerText);

			r = writeAddressBlock(workbook, sheet, r, footerText, dateFormat, fontSize);
			r = addSpacerRow(sheet, r);
			int itemsStartRow = addItemHeaderRow(sheet, r);
			int itemsEndRow = writeLineItems(workbook, sheet, itemsStartRow, imagesDir);
			r = writeSubtotalRow(workbook, sheet, itemsEndRow);
			r = writeTotalRows(workbook, sheet, r);
			r = writeSummary(workbook, sheet, r, fontName);
			r = writePaymentSection(workbook, sheet, r);
			writeSignatureRows(workbook, sheet, r);

			int pictureColumnIndex = lastColumn;
			String mergedColumnList = getPhotoColumnList();
			autoSizeColumns(sheet, itemsStartRow, itemsEndRow, pictureColumnIndex + 1, mergedColumnList);

			addPhotos(workbook, imagesDir);
			addPdfs(workbook, imagesDir, exportPath);

			try (FileOutputStream out = new FileOutputStream(exportPath)) {
				workbook.write(out);
			}
		}
	}

	/**
	 * Returns zero-based column offsets of visible items, with a comma before and after each one,
	 * for example ",2,3,4,5,".
	 */
	private String getPhotoColumnList() {
		String s;
		s = ",";
		int cc = 0;
		for (DisplayItem displayItem : (ArrayList<DisplayItem>) displayItems) {
			if (displayItem.isVisible()) {
				if (DocLabel.getColumnWidth(displayItem.getName()) > 0) {
					++cc;
				}
			}
		}
		// This is the number of columns the Description spans. For example, lastColumn 7 and 5
		// sized columns gives 8 - 4 = 4, so the Description covers its own offset plus the next 3.
		int rightWidth = (lastColumn + 1) - (cc - 1);
		// The span is clamped so the Description column itself is always listed.
		if (rightWidth <= 0) rightWidth = 1;
		int offset = 0;
		for (DisplayItem displayItem : (ArrayList<DisplayItem>) displayItems) {
			if (displayItem.isVisible()) {
				if (displayItem.getName().indexOf("Photo") > 0) {
					s += offset + ",";
				}
				if (displayItem.getName().indexOf("Description") > 0) {
					s += offset + ",";
					for (int i = 0; i < rightWidth - 1; ++i) {
						s += (offset + i+1) + ",";
					}
				}
				offset++;
			}
		}
		return s;
	}


	/**
	 * Any value other than "bold" gives a plain 12pt font.
	 */
	private static XSSFCellStyle createFont(XSSFWorkbook workbook, String s) {
		XSSFFont font = workbook.createFont();
		if (s.equals("bold")) {
			font.setBold(true);
		}
		font.setFontHeightInPoints((short) 12);
		XSSFCellStyle style = workbook.createCellStyle();
		style.setFont(font);
		return style;
	}

	private static XSSFCellStyle createTitleStyle(XSSFWorkbook workbook, String documentColor) {
		XSSFFont font = workbook.createFont();
		font.setFontHeightInPoints((short) 18);
		font.setBold(true);
		// textColor
		font.setColor(new XSSFColor(DateUtils.parseColor(documentColor), new DefaultIndexedColorMap()));
		XSSFCellStyle titleStyle = workbook.createCellStyle();
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		titleStyle.setFont(font);
		return titleStyle;
	}

	private static XSSFCellStyle createDateStyle(XSSFWorkbook workbook, XSSFCellStyle bodyCellStyle) {
		XSSFCellStyle customStyle = workbook.createCellStyle();
		customStyle.cloneStyleFrom(bodyCellStyle);
		CreationHelper createHelper = workbook.getCreationHelper();
		String dateFormatPattern = DateUtils.replaceToken(MainFrame2.dateFormat2, "MON", "MM");
		dateFormatPattern = DateUtils.replaceToken(MainFrame2.dateFormat2, "MONTH", "MM");
		int index = createHelper.createDataFormat().getFormat(dateFormatPattern);
		customStyle.setDataFormat(index);
		return customStyle;
	}

	protected final void fillCellRange(XSSFSheet sheet, int rowIndex, int columnIndex, XSSFCellStyle bodyCellStyle) {
		CellRangeAddress cellRangeAddress = new CellRangeAddress(rowIndex, rowIndex, columnIndex, columnIndex);
		fillCellRange(sheet, cellRangeAddress, bodyCellStyle);
	}

	/**
	 * Creates missing rows and cells so every cell in the range gets the style. Styles already on
	 * those cells are replaced.
	 */
	protected static void fillCellRange(XSSFSheet sheet, CellRangeAddress cellRangeAddress, XSSFCellStyle bodyCellStyle) {
		for (int i = cellRangeAddress.getFirstRow(); i <= cellRangeAddress.getLastRow(); i++) {
			Row row = sheet.getRow(i);
			if (row == null) {
				row = sheet.createRow(i);
			}
			for (int j = cellRangeAddress.getFirstColumn(); j <= cellRangeAddress.getLastColumn(); j++) {
				Cell cell = row.getCell(j);
				if (cell == null) {
					cell = row.createCell(j);
				}
				cell.setCellStyle(bodyCellStyle);
			}
		}
	}

	/**
	 * Border colours are set as indexed colours, so the RGB value is mapped to the nearest entry
	 * in this palette.
	 */
	private void setBorders(XSSFSheet sheet, CellRangeAddress cellRangeAddress, BorderStyle newStyle, XSSFColor newColor) {
		final Object[][] colorDistances = new Object[][]{
				{IndexedColors.BLACK, 0, 0, 0},
				{IndexedColors.WHITE, 255, 255, 255},
				{IndexedColors.RED, 255, 0, 0},
				{IndexedColors.BRIGHT_GREEN, 0, 255, 0},
				{IndexedColors.BLUE, 0, 0, 255},
				{IndexedColors.YELLOW, 255, 255, 0},
				{IndexedColors.ORANGE, 255, 165, 0},
				{IndexedColors.GREY_50_PERCENT, 128, 128, 128},
				{IndexedColors.GOLD, 255, 204, 0},
				{IndexedColors.TEAL, 0, 128, 128},
				{IndexedColors.DARK_BLUE, 0, 0, 128},
				{IndexedColors.DARK_RED, 128, 0, 0}
		};


		IndexedColors closestColor;
		
		byte[] rgb = newColor.getRGB();
		if (rgb != null) {
		    int red = Byte.toUnsignedInt(rgb[0]);
		    int green = Byte.toUnsignedInt(rgb[1]);
		    int blue = Byte.toUnsignedInt(rgb[2]);

		    IndexedColors _closestColor = IndexedColors.BLACK;
		    double minDistance = Double.MAX_VALUE;

		    for (Object[] entry : colorDistances) {
		        IndexedColors indexedColor = (IndexedColors) entry[0];
		        int r = (int) entry[1];
		        int g = (int) entry[2];
		        int b = (int) entry[3];

		        // Squared RGB distance; the square root is not needed to compare distances. For
		        // example, (250,160,10) is 150 from ORANGE, so ORANGE is chosen. On a tie the
		        // earlier entry wins.
		        double distance = Math.pow(red - r, 2) + Math.pow(green - g, 2) + Math.pow(blue - b, 2);

		        if (distance < minDistance) {
		            minDistance = distance;
		            _closestColor = indexedColor;
		        }
		    }
		    closestColor = _closestColor;
		}
		else closestColor = IndexedColors.BLACK;

		RegionUtil.setBorderTop(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderBottom(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderLeft(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderRight(newStyle, cellRangeAddress, sheet);

		RegionUtil.setTopBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setBottomBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setLeftBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setRightBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
	}

	/**
	 * Any failure, such as an unreadable file or a non-image, is swallowed, and the photo is
	 * simply left out. The picture is always registered as PNG data.
	 */
	private static void addPhoto(XSSFWorkbook workbook, XSSFSheet sheet, File imagesDir, int firstRow, int firstCol, int lastRow, int lastCol) {
		File outputFile = imagesDir;
		// Inside the "Folder" directory, a "t-" thumbnail is replaced by its full-size sibling
		// when that file exists.
		if (imagesDir.getAbsolutePath().startsWith(ProductInfo.getDirectory("Folder"))) {
			if (outputFile.getName().startsWith("t-")) {
				File sizableFile = new File(imagesDir.getParentFile(), outputFile.getName().substring(2));
				if (sizableFile.exists()) {
					outputFile = sizableFile;
				}
			}
		}

		try {
			try (InputStream inputStream = new FileInputStream(outputFile)) {
				int pictureIdx = workbook.addPicture(IOUtils.toByteArray(inputStream), Workbook.PICTURE_TYPE_PNG);
				CreationHelper helper = workbook.getCreationHelper();
				Drawing drawing = sheet.createDrawingPatriarch();
				ClientAnchor anchor = helper.createClientAnchor();

				// compute full cell area (EMUs)
				long cellAreaWidthEMU = 0L;
				for (int c = firstCol; c <= lastCol; c++) {
                    cellAreaWidthEMU += (long) (sheet.getColumnWidthInPixels(c) * 9525f); // 1px = 9525 EMU
                }

				long cellAreaHeightEMU = 0L;
				for (int r = firstRow; r <= lastRow; r++) {
					Row row = sheet.getRow(r);
					float heightInPt = (row != null) ? row.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
					long hEMU = (long) (heightInPt * 12700f); // 1pt = 12700 EMU
					cellAreaHeightEMU += hEMU;
				}
				// read image dimensions
				java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(outputFile);
				int imgWidth = img.getWidth();
				int imgHeight = img.getHeight();

				long imgWidthEMU = imgWidth * 9525;
				long imgHeightEMU = imgHeight * 9525;

				// compute scale to fit, but only scale <= 1 (do not upscale)
				double scaleX = (double) cellAreaWidthEMU / (double) imgWidthEMU;
				double scaleY = (double) cellAreaHeightEMU / (double) imgHeightEMU;
				double scale = Math.min(scaleX, scaleY);
				if (scale > 1) scale = 1.0; // do not upscale

				long scaledWidthEMU = (long) (imgWidthEMU * scale);
				long scaledHeightEMU = (long) (imgHeightEMU * scale);

				// center the scaled image inside the cell area
				long padX = (cellAreaWidthEMU - scaledWidthEMU) / 2L;
				long padY = (cellAreaHeightEMU - scaledHeightEMU) / 2L;
				// compute column accum and find col/dx
				int localStartCol = firstCol;
				int localStartDX = 0;
				{
					long acc = 0L;
					for (int c = firstCol; c <= lastCol; c++) {
						long w = (long) (sheet.getColumnWidthInPixels(c) * 9525f);
						// The start edge uses > so that a padding that ends exactly on a column
						// boundary starts in the next column at offset 0. If no column is found,
						// the anchor stays at firstCol with offset 0.
						if (acc + w > padX) {
							localStartCol = c;
							localStartDX = (int) (padX - acc);
							break;
						}
						acc += w;
					}
				}
				long rightEdgeEMU = padX + scaledWidthEMU;
				int localEndCol = firstCol;
				int localEndDX = 0;
				{
					long acc = 0L;
					for (int c = firstCol; c <= lastCol; c++) {
						long w = (long) (sheet.getColumnWidthInPixels(c) * 9525f);
						// The end edge uses >= so that an edge exactly on a boundary ends inside
						// that column at its full width, not at offset 0 of a column past the
						// area.
						if (acc + w >= rightEdgeEMU) {
							localEndCol = c;
							localEndDX = (int) (rightEdgeEMU - acc);
							break;
						}
						acc += w;
					}
				}

				// compute row accum and find row/dy for top and bottom
				int localStartRow = firstRow;
				int localStartDY = 0;
				{
					long acc = 0L;
					for (int r = firstRow; r <= lastRow; r++) {
						Row rr = sheet.getRow(r);
						float hPt = (rr != null) ? rr.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
						long hEMU = (long) (hPt * 12700f);
						if (acc + hEMU > padY) {
							localStartRow = r;
							localStartDY = (int) (padY - acc);
							break;
						}
						acc += hEMU;
					}
				}
				long bottomEdgeEMU = padY + scaledHeightEMU;
				int localEndRow = firstRow;
				int localEndDY = 0;
				{
					long acc = 0L;
					for (int r = firstRow; r <= lastRow; r++) {
						Row rr = sheet.getRow(r);
						float hPt = (rr != null) ? rr.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
						long hEMU = (long) (hPt * 12700f);
						if (acc + hEMU >= bottomEdgeEMU) {
							localEndRow = r;
							localEndDY = (int) (bottomEdgeEMU - acc);
							break;
						}
						acc += hEMU;
					}
				}

				anchor.setCol1(localStartCol);
				anchor.setRow1(localStartRow);
				anchor.setDx1((int) localStartDX);
				anchor.setDy1((int) localStartDY);

				anchor.setCol2(localEndCol);
				anchor.setRow2(localEndRow);
				anchor.setDx2((int) localEndDX);
				anchor.setDy2((int) localEndDY);

				// The picture moves with its cells but keeps its size when rows or columns are
				// resized.
				anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

				drawing.createPicture(anchor, pictureIdx);
			}
		} catch (Exception ignored) {
		}
	}

	private void setRichTextValue(XSSFWorkbook workbook, Cell cell, String input) {
		XSSFRichTextString richText = new XSSFRichTextString();
		XSSFFont baseFont = workbook.createFont();
		baseFont.setFontHeightInPoints((short) 11);
		baseFont.setFontName("Calibri");
		Pattern tagPattern;
		// Only a matching close tag ends a span; the backreference enforces this. Nested tags are
		// not interpreted, and a tag without its close stays as literal text. Tag names are
		// case-insensitive.
		tagPattern = Pattern.compile("<(b|i|large|small|red|yellow)>(.*?)</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher matcher = tagPattern.matcher(input);

		int lastEnd = 0;
		while (matcher.find()) {
			String rawPart = input.substring(lastEnd, matcher.start());
			if (!rawPart.isEmpty()) {
				richText.append(rawPart, baseFont);
			}
			// The tag is lower-cased so that <B> and <b> share one cached font.
			String tag = matcher.group(1).toLowerCase();
			String tagged = matcher.group(2);
			XSSFFont font;
			if (fontCache.containsKey(tag)) {
				font = (XSSFFont) fontCache.get(tag);
			} else {
				font = workbook.createFont();
				font.setFontName(baseFont.getFontName());
				font.setFontHeightInPoints(baseFont.getFontHeightInPoints());
				switch (tag) {
					case "b":
						font.setBold(true);
						break;
					case "i":
						font.setItalic(true);
						break;
					case "large":
						font.setFontHeightInPoints((short) 16);
						break;
					case "small":
						font.setFontHeightInPoints((short) 10);
						break;
					case "red":
						font.setColor(IndexedColors.RED.getIndex());
						break;
					case "yellow":
						font.setColor(IndexedColors.GOLD.getIndex());
						break;
				}
				fontCache.put(tag, font);
			}
			richText.append(tagged, font);
			lastEnd = matcher.end();
		}
		// Text after the last tagged span keeps the base 11pt Calibri font.
		if (lastEnd < input.length()) {
			richText.append(input.substring(lastEnd), baseFont);
		}
		cell.setCellValue(richText);
	}

	/**
	 * One centred copy is cached per original style index. Without the cache, every centred cell
	 * would add a new style to the workbook, and workbooks have a fixed limit on the number of
	 * styles.
	 */
	private void setCenteredStyle(XSSFWorkbook workbook, Cell cell) {
		XSSFCellStyle originalStyle = (XSSFCellStyle) cell.getCellStyle();
		String cacheKey = originalStyle.getIndex() + "_CENTERED";
		if (!centeredStyleCache.containsKey(cacheKey)) {
			XSSFCellStyle newStyle = workbook.createCellStyle();
			newStyle.cloneStyleFrom(originalStyle);
			newStyle.setAlignment(HorizontalAlignment.CENTER);
			centeredStyleCache.put(cacheKey, newStyle);
		}
		cell.setCellStyle((CellStyle) centeredStyleCache.get(cacheKey));
	}

}
