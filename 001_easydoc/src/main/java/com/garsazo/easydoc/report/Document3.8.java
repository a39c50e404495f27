package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Base for documents written to an XSSF sheet. It holds the customer, the flags that choose which
 * address fields appear, the labels keyed by document type, and the cell styles used when writing.
 */
public abstract class Document3
        implements SheetWriter {
    int count = 0;
    String documentType;
    Timestamp timestamp;
    Customer customer;
    ArrayList items = new ArrayList();
    ArrayList items2;
    ArrayList sections;
    boolean hideEmptyField;
    private boolean showCustomerId;
    private boolean showSupplierId;
    private boolean showBillTel;
    private boolean showShipTel;
    private boolean showBillVat;
    private boolean showShipVat;
    Currency2 currency;
    String leftChop;
    String rightChop;
    String caption;
    double discount = 0;
    double freight = 0;
    double deposit = 0;
    int countF = 0;
    double baseTaxAmount2;
    double baseTaxAmount3;
    double baseTaxPercent3;
    int columns;
    boolean showAmountInWords;
    boolean flagY;
    double insurance = 0;
    String label;
    boolean cancelled;
    boolean breakBeforeCf21;
    boolean breakBeforeCf22;
    /**
     * This is the rightmost column used by the address block: every merge ends here, and the
     * column splits are derived from it. With lastColumn below 5, maxCol is 0 and the left ranges
     * end before they start. With lastColumn below 2, the table columns have width 0.
     */
    int lastColumn = 0;
    /**
     * Keys are documentType followed by a suffix such as "BillTel" or "Date". The values are the
     * strings written into the sheet.
     */
    HashMap labels = new HashMap();
    ArrayList azList = new ArrayList();
    XSSFCellStyle labelStyle;
    private XSSFCellStyle headerStyle;
    XSSFCellStyle valueStyle;
    private XSSFCellStyle noteStyle;
    XSSFCellStyle centerStyle;
    XSSFCellStyle barcodeStyle;
    private XSSFCellStyle valueStyle2;
    private XSSFCellStyle lineStyle;
    private XSSFCellStyle dateStyle2;
    XSSFCellStyle footerStyle;

    /**
     * Writes the billing and shipping address block. The layout is 1 for billing only,
     * 2 for shipping only and 12 for both; returns the row index the block ends at.
     */
    private int writeAddressBlock(XSSFWorkbook workbook, XSSFSheet sheet, int rowIndex, String leftLabelKey, String rightLabelKey, int layout) {
        // The block starts two rows below the index passed in.
        rowIndex += 2;
        // The layout setting is compared case-insensitively. "basic" writes one merged row for
        // each address line.
        if (MainFrame2.customers.getAddressLayout(this.documentType).equalsIgnoreCase("basic")) {
            // The left column gets half of what is left after a four-column gap. With lastColumn
            // 11 this is (12 - 4) / 2 = 4, so left lines merge columns 0-3 and right lines run
            // from column 8 to lastColumn. An odd remainder goes to the right side.
            int maxCol = (this.lastColumn + 1 - 4) / 2;
            int rightColIndex = maxCol + 4;
            ArrayList leftLines = new ArrayList();
            ArrayList rightLines = new ArrayList();
            if (this.customer.getBillTo().length() > 0) {
                leftLines.add(this.customer.getBillTo());
            }
            // Labelled fields follow one rule: they appear only when their show flag is set, and
            // even an empty value appears unless hideEmptyField is set. Plain address lines are
            // skipped whenever they are empty, whatever hideEmptyField says.
            if ((this.showCustomerId) && ((!this.hideEmptyField) || (this.customer.getCustomerId().length() != 0))) {
                // Label keys are documentType followed by a suffix, so documentType "Invoice"
                // looks up "InvoiceCustomerId". A key absent from labels makes HashMap.get return
                // null, and the line then starts with the text "null".
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + this.customer.getCustomerId());
            }
            if ((this.showSupplierId) && ((!this.hideEmptyField) || (this.customer.getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + this.customer.getCustomerId());
            }
            if (this.customer.getBillingAddress1().length() > 0) {
                leftLines.add(this.customer.getBillingAddress1());
            }
            if (this.customer.getBillingAddress2().length() > 0) {
                leftLines.add(this.customer.getBillingAddress2());
            }
            if (this.customer.getBillingAddress3().length() > 0) {
                leftLines.add(this.customer.getBillingAddress3());
            }
            if (this.customer.getBillingAddress4().length() > 0) {
                leftLines.add(this.customer.getBillingAddress4());
            }
            if (this.customer.getBillingAddress5().length() > 0) {
                leftLines.add(this.customer.getBillingAddress5());
            }
            if (this.customer.getBillingAddress6().length() > 0) {
                leftLines.add(this.customer.getBillingAddress6());
            }
            if ((this.showBillTel) && ((!this.hideEmptyField) || (this.customer.getBillingTel().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + this.customer.getBillingTel());
            }
            if ((this.showBillVat) && ((!this.hideEmptyField) || (this.customer.getBillingVat().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + this.customer.getBillingVat());
            }
            if (this.customer.getShipTo().length() > 0) {
                rightLines.add(this.customer.getShipTo());
            }
            if (this.customer.getShippingAddress1().length() > 0) {
                rightLines.add(this.customer.getShippingAddress1());
            }
            if (this.customer.getShippingAddress2().length() > 0) {
                rightLines.add(this.customer.getShippingAddress2());
            }
            if (this.customer.getShippingAddress3().length() > 0) {
                rightLines.add(this.customer.getShippingAddress3());
            }
            if (this.customer.getShippingAddress4().length() > 0) {
                rightLines.add(this.customer.getShippingAddress4());
            }
            if (this.customer.getShippingAddress5().length() > 0) {
                rightLines.add(this.customer.getShippingAddress5());
            }
            if (this.customer.getShippingAddress6().length() > 0) {
                rightLines.add(this.customer.getShippingAddress6());
            }
            if ((this.showShipTel) && ((!this.hideEmptyField) || (this.customer.getShippingTel().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + this.customer.getShippingTel());
            }
            if ((this.showShipVat) && ((!this.hideEmptyField) || (this.customer.getShippingVat().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + this.customer.getShippingVat());
            }
            // Lines are gathered for both sides first, and the side this layout does not show is
            // discarded here. This happens before the row count and the fallback below are worked
            // out.
            if (layout == 1) {
                rightLines.clear();
            } else if (layout == 2) {
                leftLines.clear();
            }
            int count = Math.max(leftLines.size(), rightLines.size());
            // When empty fields are hidden, a two-sided block with nothing on one side drops to
            // the single-sided layout, so no header is written over an empty side. Without
            // hideEmptyField, both headers are written even when one side is empty. count is
            // unaffected, since the empty side contributed no lines.
            if ((layout == 12) && (this.hideEmptyField) && (leftLines.size() == 0)) {
                layout = 2;
            }
            if ((layout == 12) && (this.hideEmptyField) && (rightLines.size() == 0)) {
                layout = 1;
            }
            // A single-sided block always starts at column 0 and uses only the left width,
            // including shipping-only layout 2.
            if (layout == 1) {
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(0);
                cell.setCellValue((String) this.labels.get(leftLabelKey));
                cell.setCellStyle(this.labelStyle);
                for (int j = 0; j < leftLines.size(); j++) {
                    rowIndex++;
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(0);
                    cell.setCellValue((String) leftLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                // Returns the last row written. With no lines, this is the header row itself.
                return rowIndex;
            }
            if (layout == 2) {
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(0);
                cell.setCellValue((String) this.labels.get(rightLabelKey));
                cell.setCellStyle(this.labelStyle);
                for (int j = 0; j < rightLines.size(); j++) {
                    rowIndex++;
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(0);
                    cell.setCellValue((String) rightLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                return rowIndex;
            }
            // Layout 12 puts both headers on one row, with the shipping header at rightColIndex.
            Row row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            cell = row.createCell(rightColIndex);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            for (int j = 0; j < count; j++) {
                rowIndex++;
                row = sheet.createRow(rowIndex);
                if (j < leftLines.size()) {
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(0);
                    cell.setCellValue((String) leftLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                if (j < rightLines.size()) {
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, rightColIndex, this.lastColumn);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(rightColIndex);
                    cell.setCellValue((String) rightLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
            }
            // rowIndex is the last row used. When the sides differ in length, the shorter side
            // leaves its lower rows without cells or merges.
            return rowIndex;
        }
        if (MainFrame2.customers.getAddressLayout(this.documentType).equalsIgnoreCase("table")) {
            // The folder name keeps only the letters and digits of the document number, so it can
            // be used as a directory name; "A-12/3" gives "A123".
            File temporaryFolder = new File(ProductInfo.getDirectory("temp2"), getNumber().replaceAll("[^a-zA-Z0-9]", ""));
            // Neither call throws on failure; each only returns false, for example when the folder
            // already exists.
            temporaryFolder.delete();
            temporaryFolder.mkdirs();
            ArrayList leftLines = new ArrayList();
            ArrayList rightLines = new ArrayList();
            if (getCustomer().getBillTo().length() > 0) {
                leftLines.add(getCustomer().getBillTo());
            }
            if ((isShowCustomerId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId());
            }
            if ((isShowTaxId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId());
            }
            if (getCustomer().getBillingAddress1().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress1());
            }
            if (getCustomer().getBillingAddress2().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress2());
            }
            if (getCustomer().getBillingAddress3().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress3());
            }
            if (getCustomer().getBillingAddress4().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress4());
            }
            if (getCustomer().getBillingAddress5().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress5());
            }
            if (getCustomer().getBillingAddress6().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress6());
            }
            if ((isShowBillTel()) && ((!isHideEmptyField()) || (getCustomer().getBillingTel().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + getCustomer().getBillingTel());
            }
            if ((isShowBillVat()) && ((!isHideEmptyField()) || (getCustomer().getBillingVat().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + getCustomer().getBillingVat());
            }
            if (getCustomer().getShipTo().length() > 0) {
                rightLines.add(getCustomer().getShipTo());
            }
            if (getCustomer().getShippingAddress1().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress1());
            }
            if (getCustomer().getShippingAddress2().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress2());
            }
            if (getCustomer().getShippingAddress3().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress3());
            }
            if (getCustomer().getShippingAddress4().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress4());
            }
            if (getCustomer().getShippingAddress5().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress5());
            }
            if (getCustomer().getShippingAddress6().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress6());
            }
            if ((isShowShipTel()) && ((!isHideEmptyField()) || (getCustomer().getShippingTel().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + getCustomer().getShippingTel());
            }
            if ((isShowShipVat()) && ((!isHideEmptyField()) || (getCustomer().getShippingVat().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + getCustomer().getShippingVat());
            }
            if (layout == 1) {
                rightLines.clear();
            } else if (layout == 2) {
                leftLines.clear();
            }
            // Each side is joined into one newline-separated string because it is written into a
            // single tall merged cell. An empty side gives an empty string.
            String addressString1 = "";
            for (int j = 0; j < leftLines.size(); j++) {
                if (addressString1.length() > 0) {
                    addressString1 = addressString1 + "\n";
                }
                addressString1 = addressString1 + (String) leftLines.get(j);
            }
            String addressString2 = "";
            for (int j = 0; j < rightLines.size(); j++) {
                if (addressString2.length() > 0) {
                    addressString2 = addressString2 + "\n";
                }
                addressString2 = addressString2 + (String) rightLines.get(j);
            }
            // The right column needs 3 rows under its header: the date value, the number label and
            // the number value. An image adds 2 rows and a stamp text adds 2 more, so at most 7
            // rows are needed.
            int count = 2 + 1;
            // Rows for the image are reserved only when a file exists at this path after the call.
            // If no image was written, the block is 2 rows shorter.
            createBarcodeImage(new File(temporaryFolder, "document-barcode.png"));
            File qrcodeFile = new File(temporaryFolder, "document-barcode.png");
            if (qrcodeFile.exists()) {
                count += 2;
            }
            if (getStampText().length() > 0) {
                count += 2;
            }
            // The block is at least as tall as the right column needs. The stacked date, number,
            // image and stamp rows therefore never pass endRow, and the filler merge at the end
            // never gets its start after its end.
            int total = Math.max(Math.max(leftLines.size(), rightLines.size()), count);
            if ((layout == 12) && (isHideEmptyField()) && (leftLines.size() == 0)) {
                layout = 2;
            }
            if ((layout == 12) && (isHideEmptyField()) && (rightLines.size() == 0)) {
                layout = 1;
            }
            // endRow is the last row of the tall address cells. The header sits at rowIndex and
            // the cells span rowIndex+1 to rowIndex+total, so a block whose header is row 10 and
            // whose total is 5 ends at row 15.
            int endRow = rowIndex + total;
            // The table layout splits the width into three equal columns: billing, shipping, and
            // date/number. With lastColumn 11 the width is 4, giving columns 0-3, 4-7 and 8-11.
            // With lastColumn 12 the third column also takes the spare column, giving 8-12.
            int columnWidth = (this.lastColumn + 1) / 3;
            int col1 = 0;
            int col2 = columnWidth;
            if (layout == 12) {
                // The header row has three one-row merges, for the billing, shipping and date
                // headers.
                CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, columnWidth - 1);
                sheet.addMergedRegion(range);
                CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex, col2, col2 + columnWidth - 1);
                sheet.addMergedRegion(range2);
                CellRangeAddress range3 = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range3);
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(col1);
                cell.setCellValue((String) this.labels.get(leftLabelKey));
                fillCellRange(sheet, range, this.centerStyle);
                cell = row.createCell(col2);
                cell.setCellValue((String) this.labels.get(rightLabelKey));
                fillCellRange(sheet, range2, this.centerStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Date").toString()));
                fillCellRange(sheet, range3, this.centerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex + total - 1, col1, col2 - 1);
                sheet.addMergedRegion(range);
                range2 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2, col2 + columnWidth - 1);
                sheet.addMergedRegion(range2);
                // The date value gets its own one-row merge at the top of the right column, so the
                // number and image rows below it can be merged separately.
                sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn));
                // range3 is not merged. It only carries the footer style down the whole right
                // column, which is split into the separate merges that follow.
                range3 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2 + columnWidth, this.lastColumn);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col1);
                cell.setCellValue(addressString1);
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range, this.lineStyle);
                cell = row.createCell(col2);
                cell.setCellValue(addressString2);
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range2, this.lineStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getDate());
                cell.setCellStyle(this.dateStyle2);
                fillCellRange(sheet, range3, this.footerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Number").toString()));
                fillCellRange(sheet, range, this.centerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getNumber());
                cell.setCellStyle(this.valueStyle);
                fillCellRange(sheet, range, this.barcodeStyle);
                // This uses the same exists() check as the row reservation above, so the rows used
                // here match the 2 rows added to count. After the two-row merge, rowIndex ends on
                // the second of those rows.
                if (qrcodeFile.exists()) {
                    rowIndex++;
                    DocumentRecord documentRecord = DocumentRecord.findByExt(getSubject().toLowerCase());
                    if (documentRecord.getBarcode().equalsIgnoreCase("QRCode")) {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    } else {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    }
                    rowIndex++;
                }
                // The stamp text takes two merged rows, matching the 2 rows reserved for it in
                // count.
                if (getStampText().length() > 0) {
                    rowIndex++;
                    range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(col2 + columnWidth);
                    cell.setCellValue(getStampText());
                    fillCellRange(sheet, range, this.noteStyle);
                    rowIndex++;
                }
                // Merges the rows left between the last stacked right-column cell and endRow, so
                // the right column ends level with the address cells. For example, with header row
                // 10, count 3 and 6 address lines, rows 14 to 16 are merged here.
                if (rowIndex != endRow) {
                    sheet.addMergedRegion(new CellRangeAddress(rowIndex + 1, endRow, col2 + columnWidth, this.lastColumn));
                }
            } else {
                // In the single-sided table layout, the shown address takes the first two thirds
                // of the width, columns 0 to 2*columnWidth-1, and the date/number column keeps the
                // last third.
                CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, columnWidth + columnWidth - 1);
                sheet.addMergedRegion(range);
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(col1);
                // For any layout other than 1 or 2, the header and address cells stay blank. This
                // header uses headerStyle, unlike the centred headers of the two-sided table.
                if (layout == 1) {
                    cell.setCellValue((String) this.labels.get(leftLabelKey));
                } else if (layout == 2) {
                    cell.setCellValue((String) this.labels.get(rightLabelKey));
                }
                cell.setCellStyle(this.headerStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Date").toString()));
                cell.setCellStyle(this.headerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex + total - 1, col1, columnWidth + columnWidth - 1);
                sheet.addMergedRegion(range);
                sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn));
                CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2 + columnWidth, this.lastColumn);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col1);
                if (layout == 1) {
                    cell.setCellValue(addressString1);
                } else if (layout == 2) {
                    cell.setCellValue(addressString2);
                }
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range, this.lineStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getDate());
                cell.setCellStyle(this.dateStyle2);
                fillCellRange(sheet, range2, this.footerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Number").toString()));
                fillCellRange(sheet, range, this.headerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getNumber());
                fillCellRange(sheet, range, this.barcodeStyle);
                if (qrcodeFile.exists()) {
                    rowIndex++;
                    DocumentRecord documentRecord = DocumentRecord.findByExt(getSubject().toLowerCase());
                    if (documentRecord.getBarcode().equalsIgnoreCase("QRCode")) {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    } else {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    }
                    rowIndex++;
                }
                if (getStampText().length() > 0) {
                    rowIndex++;
                    range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(col2 + columnWidth);
                    cell.setCellValue(getStampText());
                    fillCellRange(sheet, range, this.noteStyle);
                    rowIndex++;
                }
                if (rowIndex != endRow) {
                    sheet.addMergedRegion(new CellRangeAddress(rowIndex + 1, endRow, col2 + columnWidth, this.lastColumn));
                }
            }
            // Returns endRow, the last row of the address cells, however many right-column rows
            // were filled.
            return endRow;
        }
        // This is the layout used for any address layout setting other than "basic" or "table".
        // Each side becomes one multi-line string in a single merged cell, instead of one row per
        // line, and the columns are split the same way as in the basic layout.
        int maxCol = (this.lastColumn + 1 - 4) / 2;
        int rightColIndex = maxCol + 4;
        String addressString1 = "";
        String addressString2 = "";
        if (getCustomer().getBillTo().length() > 0) {
            addressString1 = addressString1 + getCustomer().getBillTo();
        }
        if ((isShowCustomerId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId();
        }
        if ((isShowTaxId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId();
        }
        if (getCustomer().getBillingAddress1().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress1();
        }
        if (getCustomer().getBillingAddress2().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress2();
        }
        if (getCustomer().getBillingAddress3().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress3();
        }
        if (getCustomer().getBillingAddress4().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress4();
        }
        if (getCustomer().getBillingAddress5().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress5();
        }
        if (getCustomer().getBillingAddress6().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress6();
        }
        if ((isShowBillTel()) && ((!isHideEmptyField()) || (getCustomer().getBillingTel().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + getCustomer().getBillingTel();
        }
        if ((isShowBillVat()) && ((!isHideEmptyField()) || (getCustomer().getBillingVat().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + getCustomer().getBillingVat();
        }
        if (getCustomer().getShipTo().length() > 0) {
            addressString2 = addressString2 + getCustomer().getShipTo();
        }
        if (getCustomer().getShippingAddress1().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress1();
        }
        if (getCustomer().getShippingAddress2().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress2();
        }
        if (getCustomer().getShippingAddress3().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress3();
        }
        if (getCustomer().getShippingAddress4().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress4();
        }
        if (getCustomer().getShippingAddress5().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress5();
        }
        if (getCustomer().getShippingAddress6().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress6();
        }
        if ((isShowShipTel()) && ((!isHideEmptyField()) || (getCustomer().getShippingTel().length() != 0))) {
            addressString2 = addressString2 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + getCustomer().getShippingTel();
        }
        if ((isShowShipVat()) && ((!isHideEmptyField()) || (getCustomer().getShippingVat().length() != 0))) {
            addressString2 = addressString2 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + getCustomer().getShippingVat();
        }
        // Every part after BillTo or ShipTo is appended with a leading newline. When BillTo or
        // ShipTo is empty, the string would therefore start with "\n", and trimming removes it
        // along with any trailing whitespace.
        addressString1 = addressString1.trim();
        addressString2 = addressString2.trim();
        if (layout == 1) {
            addressString2 = "";
        } else if (layout == 2) {
            addressString1 = "";
        }
        // The limit -1 keeps trailing empty parts, and an empty string still splits into one
        // element. So count is at least 1 and every merge below covers at least one row. For 3
        // billing lines and 5 shipping lines, count is 5.
        int count = Math.max(addressString1.split("\n", -1).length, addressString2.split("\n", -1).length);
        // This is taken before rowIndex moves. The header takes rowIndex and the address cell
        // takes the count rows after it, so this value is the last row of the block.
        int nextRowIndex = rowIndex + count;
        if ((layout == 12) && (isHideEmptyField()) && (addressString1.length() == 0)) {
            layout = 2;
        }
        if ((layout == 12) && (isHideEmptyField()) && (addressString2.length() == 0)) {
            layout = 1;
        }
        if (layout == 1) {
            XSSFRow row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            Row row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            cell = row2.createCell(0);
            cell.setCellValue(addressString1);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
        } else if (layout == 2) {
            XSSFRow row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            Row row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            cell = row2.createCell(0);
            cell.setCellValue(addressString2);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
        } else {
            Row row2 = sheet.createRow(rowIndex);
            Cell cell = row2.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            cell = row2.createCell(rightColIndex);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex + count - 1, rightColIndex, this.lastColumn);
            sheet.addMergedRegion(range2);
            cell = row2.createCell(0);
            cell.setCellValue(addressString1);
            cell.setCellStyle(this.valueStyle2);
            cell = row2.createCell(rightColIndex);
            cell.setCellValue(addressString2);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
            fillCellRange(sheet, range2, this.lineStyle);
        }
        return nextRowIndex;
    }
}
