package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public abstract class Document3 implements SheetWriter {    
    public static String EMPTY_TEXT = "";        
    public static String suffix = "-rl";
    
    int count = 0;

    String documentType;
    Timestamp timestamp;
    
    ArrayList items1;
    boolean hideEmptyField;
    
    String label;

    private ArrayList billItems = new ArrayList<>();
    int lastColumn = 0;
    
    XSSFCellStyle valueStyle;
    XSSFCellStyle centerStyle;
    XSSFCellStyle barcodeStyle;
    
    XSSFCellStyle dateStyle;
    
    // Writes the custom fields into the sheet, up to three width units per row; returns the last row used
    private int writeRows(XSSFSheet sheet, int currentRow) {  
        // With hideEmptyField set, the section is written only if at least one field has a
        // non-empty value. getValue() is dereferenced here, so values must be non-null.
        boolean hasValue = false;
        if (!this.hideEmptyField && billItems.size() > 0){
            hasValue = true;
        } else {
            for (int i = 0; i < billItems.size(); i++) {
                CustomField cf = (CustomField) billItems.get(i);
                if (cf.getValue().length() > 0) {
                    hasValue = true;
                }
            }
        }
        if (hasValue) {
            // Writing starts on the row after the one passed in.
            currentRow++;
            String label = AppSettings.labels.getLabel(documentType);
            // The label configured for documentType selects the layout; "table" matches regardless
            // of case.
            if (label.equalsIgnoreCase("table")) {
                
                Row row = null, row2 = null;
                int startColumn = 0;
                int endColumn = 0;
                // Each width unit gets a third of the columns. For example, lastColumn 11 gives 12
                // columns, so a unit is 4 columns wide: 0-3, 4-7 and 8-11.
                int columnWidth = (lastColumn + 1) / 3;

                int totalWidth = 0;

                row = sheet.createRow(currentRow);
                row2 = sheet.createRow(currentRow + 1);
                for (int i = 0; i < billItems.size(); i++) {
                    CustomField cf = (CustomField) billItems.get(i);
                    if (!this.hideEmptyField || cf.getValue().length() > 0) {
                        // Before adding, check whether this field still fits in the current band.
                        // With one unit used, a width-3 field can't fit; with two units used,
                        // anything wider than 1 can't. The leftover columns up to lastColumn are
                        // merged into one blank two-row block and styled, so the band is closed
                        // before wrapping.
                        if ((totalWidth == 1) && (cf.getWidth() > 2) || (totalWidth == 2) && (cf.getWidth() > 1)) {

                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, lastColumn);
                            sheet.addMergedRegion(cra);
                            fillCellRange(sheet, cra, barcodeStyle);
                        }
                        totalWidth += cf.getWidth();
                        // Wrap to a new band. The step is two rows, because a band holds a label
                        // row and a value row.
                        if (totalWidth > 3) {
                            totalWidth = cf.getWidth();
                            currentRow += 2;
                            startColumn = 0;
                            row = sheet.createRow(currentRow);
                            row2 = sheet.createRow(currentRow + 1);
                        }
                        endColumn = startColumn + columnWidth - 1;

                        if (cf.getWidth() == 2) {
                            endColumn += columnWidth;
                        } else if (cf.getWidth() == 3) {
                            endColumn = lastColumn;
                        }
                        // A field that completes the band stretches to lastColumn. This absorbs
                        // the remainder of the integer division: with lastColumn 10 the unit is 3,
                        // yet the third unit ends at 10, not 8.
                        if (totalWidth == 3) {
                            endColumn = lastColumn;
                        }
                        if (cf.getType().equals("TEXT_NO_LABEL")) {
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getValue());
                            cell.setCellStyle(valueStyle);

                            fillCellRange(sheet, cra, barcodeStyle);
                        } else {
                            // A labeled field puts its label on the first row and its value on the
                            // row below, over the same columns.
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            CellRangeAddress cra2 = new CellRangeAddress(currentRow + 1, currentRow + 1, startColumn, endColumn);
                            sheet.addMergedRegion(cra2);

                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getLabel());
                            cell.setCellStyle(centerStyle);

                            fillCellRange(sheet, cra, centerStyle);
                            Cell cell2 = row2.createCell(startColumn);
                            // Numeric types are stored as numbers. If the text doesn't parse, the
                            // cell keeps no value but still gets its style and filled range.
                            if (cf.getType().equals("DECIMAL") || cf.getType().equals("INTEGER")) {
                                try {
                                    cell2.setCellValue(Double.parseDouble(cf.getValue()));
                                } catch (NumberFormatException e) {

                                }
                                cell2.setCellStyle(dateStyle);
                                fillCellRange(sheet, cra2, dateStyle);
                            } else {
                                cell2.setCellValue(cf.getValue());
                                cell2.setCellStyle(valueStyle);
                                fillCellRange(sheet, cra2, barcodeStyle);
                            }
                        }
                        startColumn = endColumn + 1;
                    }
                }
                // Close a partly filled last band with a blank merged block so its borders reach
                // lastColumn.
                if ((totalWidth == 1) || (totalWidth == 2)) {
                    CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, lastColumn);
                    sheet.addMergedRegion(cra);
                    fillCellRange(sheet, cra, barcodeStyle);
                }
                // Move to the value row of the last band, so the caller gets the last row actually
                // written.
                currentRow++;
            } else {
                int startColumn = 0;
                int endColumn = 0;
                // Each labeled field uses a 2-column label, so three labels take 6 columns and the
                // rest is split by 3. For example, lastColumn 17 gives a unit of 4: label 0-1 and
                // value 2-5.
                int columnWidth = (lastColumn + 1 - 6) / 3;

                int totalWidth = 0;

                Row row = sheet.createRow(currentRow);

                for (int i = 0; i < billItems.size(); i++) {
                    CustomField cf = (CustomField) billItems.get(i);
                    if (!this.hideEmptyField || cf.getValue().length() > 0) {
                        totalWidth += cf.getWidth();
                        if (totalWidth > 3) {
                            totalWidth = cf.getWidth();
                            currentRow++;
                            startColumn = 0;
                            row = sheet.createRow(currentRow);
                        }
                        if (cf.getType().equals("TEXT_NO_LABEL")) {
                            endColumn = startColumn + 1 + columnWidth - 1;
                            if (cf.getWidth() == 2) {
                                endColumn += columnWidth + 2;
                            } else if (cf.getWidth() == 3) {
                                endColumn = lastColumn;
                            }
                            if (totalWidth == 3) {
                                endColumn = lastColumn;
                            }
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getValue());
                            cell.setCellStyle(valueStyle);

                            fillCellRange(sheet, cra, barcodeStyle);
                        } else {
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, startColumn + 1);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getLabel());
                            cell.setCellStyle(centerStyle);

                            fillCellRange(sheet, cra, centerStyle);
                            // The label occupies two columns; the value starts after them.
                            startColumn = startColumn + 2;
                            endColumn = startColumn + columnWidth - 1;
                            if (cf.getWidth() == 2) {
                                // A width-2 field also covers the next unit's label and value
                                // columns. With a unit of 4, label 0-1 is followed by a value
                                // ending at 5 + 6 = 11.
                                endColumn += columnWidth + 2;
                            } else if (cf.getWidth() == 3) {
                                endColumn = lastColumn;
                            }
                            if (totalWidth == 3) {
                                endColumn = lastColumn;
                            }
                            CellRangeAddress cra2 = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra2);
                            Cell cell2 = row.createCell(startColumn);
                            if (cf.getType().equals("DECIMAL") || cf.getType().equals("INTEGER")) {
                                try {
                                    cell2.setCellValue(Double.parseDouble(cf.getValue()));
                                } catch (NumberFormatException e) {

                                }
                                cell2.setCellStyle(dateStyle);
                                fillCellRange(sheet, cra2, dateStyle);
                            } else {
                                cell2.setCellValue(cf.getValue());
                                cell2.setCellStyle(valueStyle);
                                fillCellRange(sheet, cra2, barcodeStyle);
                            }
                        }
                        startColumn = endColumn + 1;
                    }
                }
            }
        }
        return currentRow;
    }
}
