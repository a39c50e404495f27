package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;

/**
 * Base for spreadsheet documents: writes the company header and then the title block with date,
 * number, barcode and title. Each writer takes and returns the last row it used.
 */
public abstract class Document3 implements SheetWriter {
   
   
   public static String EMPTY_TEXT = "";
   String documentType;
   Timestamp timestamp;
   String number;

   CompanyLetterhead header2;
   ArrayList items2;
   
   private String header;
   
   String label;

   /**
    * Must be set before writing: at 0, cells at lastColumn - 1 get index -1, which POI rejects.
    */
   int lastColumn = 0;
   private String borderColor = "000000";
   /**
    * Only "center" and "left" are checked, ignoring case; any other value gives the right-aligned
    * title.
    */
   private String alignment = "right";

   HashMap labels = new HashMap(); 
   
   private HashMap colorCache = new HashMap();

   private XSSFCellStyle cellStyle, titleCellStyle;

   XSSFCellStyle labelStyle, valueStyle;

   private XSSFCellStyle noteStyle;

   private XSSFCellStyle dateStyle2;



   /**
    * With a letterhead image, rows 0-7 across all columns hold the picture. With neither
    * letterhead nor image, the text header is written. With a plain letterhead, nothing is written
    * and rowNr comes back unchanged.
    */
   private int writeHeader(final XSSFWorkbook workbook, final XSSFSheet sheet, int rowNr) {
       if (this.header2.isLetterheadImage()) {
           sheet.addMergedRegion(new CellRangeAddress(0, 7, 0, this.lastColumn));
           this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLetterheadImagePath()), 0, 0, 7, this.lastColumn);
           rowNr = 7;
       }
       else if (!this.header2.isLetterhead() && !this.header2.isLetterheadImage()) {
           // szerokość nagłówka w kolumnach:
           final int max = 14;
           int minPoz = 0, maxPoz = 0;
           
           maxPoz = 0 + max - 1;
           // A logo takes column 0, so the text block shifts from columns 0-13 to 1-14 and its
           // merges stay clear of the logo merge.
           if (this.header2.getLogo().length() > 0) {
              minPoz += 1;
              maxPoz += 1;
           }
           // The company name is pinned to row 0 and the second name to row 1 without moving rowNr
           // for row 0. Later rows follow rowNr, so they line up only when rowNr enters as 0.
           if (this.header2.getCompanyName().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 0, minPoz, maxPoz));
              final Row row2 = sheet.createRow(0);
              final Cell cell4 = row2.createCell(minPoz);
              cell4.setCellValue(this.header2.getCompanyName());
              cell4.setCellStyle(this.titleCellStyle);
           }
           if (this.header2.getCompanyName2().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(1, 1, minPoz, maxPoz));
              final Row row3 = sheet.createRow(1);
              final Cell cell5 = row3.createCell(minPoz);
              cell5.setCellValue(this.header2.getCompanyName2());
              cell5.setCellStyle(this.titleCellStyle);
           }
           if (this.header2.getAddress1().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row4 = sheet.createRow(rowNr);
              final Cell cell6 = row4.createCell(minPoz);
              cell6.setCellValue(this.header2.getAddress1());
              cell6.setCellStyle(this.cellStyle);
           }
           if (this.header2.getAddress2().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row5 = sheet.createRow(rowNr);
              final Cell cell7 = row5.createCell(minPoz);
              cell7.setCellValue(this.header2.getAddress2());
              cell7.setCellStyle(this.cellStyle);
           }
           if (this.header2.getAddress3().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row6 = sheet.createRow(rowNr);
              final Cell cell8 = row6.createCell(minPoz);
              cell8.setCellValue(this.header2.getAddress3());
              cell8.setCellStyle(this.cellStyle);
           }
           if (this.header2.getPhone().length() > 0 || this.header2.getFax().length() > 0) {
              ++rowNr;
              // Two halves of 7 columns. With minPoz 0: phone label in 0, value merged 1-6, fax
              // label in 7, value merged 8-13. Without a phone, fax takes the first half.
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, minPoz + (max >> 1) - 1));
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + (max >> 1) + 1, maxPoz));
              int x = 0;
              final Row row7 = sheet.createRow(rowNr);
              if (this.header2.getPhone().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 // The caption texts come from colorCache under the "hed..." keys.
                 cell9.setCellValue((String)this.colorCache.get("hedTel"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cel1x = row7.createCell(minPoz + x + 1);
                 cel1x.setCellValue(this.header2.getPhone());
                 cel1x.setCellStyle(this.cellStyle);
                 x += (max >> 1);
              }
              if (this.header2.getFax().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedFax"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cel1x = row7.createCell(minPoz + x + 1);
                 cel1x.setCellValue(this.header2.getFax());
                 cel1x.setCellStyle(this.cellStyle);
              }
           }
           if (this.header2.getEmail().length() > 0) {
              ++rowNr;
              // The label sits in minPoz and the value is merged to the right edge of the text
              // block.
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, maxPoz));
              final Row row8 = sheet.createRow(rowNr);
              final Cell cell10 = row8.createCell(minPoz);
              cell10.setCellValue((String)this.colorCache.get("hedEmail"));
              cell10.setCellStyle(this.cellStyle);
              final Cell cel2 = row8.createCell(minPoz + 1);
              cel2.setCellValue(this.header2.getEmail());
              cel2.setCellStyle(this.cellStyle);
           }
           if (this.header2.getWebsite().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, maxPoz));
              final Row row9 = sheet.createRow(rowNr);
              final Cell cell11 = row9.createCell(minPoz);
              cell11.setCellValue((String)this.colorCache.get("hedWebsite"));
              cell11.setCellStyle(this.cellStyle);
              final Cell cel3 = row9.createCell(minPoz + 1);
              cel3.setCellValue(this.header2.getWebsite());
              cel3.setCellStyle(this.cellStyle);
           }
           if (this.header2.getVat().length() > 0 || this.header2.getReg().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, minPoz + (max >> 1) - 1));
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + (max >> 1) + 1, maxPoz));
              int x = 0;
              final Row row7 = sheet.createRow(rowNr);
              if (this.header2.getVat().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedVat"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cell12 = row7.createCell(minPoz + x + 1);
                 cell12.setCellValue(this.header2.getVat());
                 cell12.setCellStyle(this.cellStyle);
                 x += (max >> 1);
              }
              if (this.header2.getReg().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedRegNo"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cell12 = row7.createCell(minPoz + x + 1);
                 cell12.setCellValue(this.header2.getReg());
                 cell12.setCellStyle(this.cellStyle);
              }
           }

           
           // wysokość pięciu rzędów logotypu wynika z szerokości pierwszej kolumny:
           if (this.header2.getLogo().length() > 0 || this.header2.getLogo2().length() > 0) {
              final float maxCellWidth = sheet.getColumnWidthInPixels(0);
              // Pixels times 0.75 gives points, so five rows together are as tall as column 0 is
              // wide, and the logo cell is square. For example, 64 px gives 48 pt, so each row is
              // 9.6 pt.
              final float maxRowHeight = (float)(maxCellWidth * 0.75d);
              final float rowHeight = maxRowHeight / 5.0F;
              
              for (int i = 0; i < 5; i++) {
              // ustawia przynajmniej 5 rzędów dla logotypów:
                 Row row = sheet.getRow(i);
                 if (row == null) {
                    row = sheet.createRow(i);
                 }
                 row.setHeightInPoints(rowHeight);
              }
           }
           
           
           // ustawia logo i logo2 w obrys kwadratu:
           if (this.header2.getLogo().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 4, 0, 0));
              this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLogo()), 0, 0, 4, 0);
           }
           if (this.header2.getLogo2().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 4, this.lastColumn, this.lastColumn));
              // minPoz + max is column 14, or 15 beside a left logo, just right of the text block.
              this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLogo2()), 0, minPoz + max, 4, minPoz + max);
           }
           // When logos are shown and the text ended by row 5, the result is 4, the last logo row.
           if ((this.header2.getLogo().length() > 0 || this.header2.getLogo2().length() > 0) && rowNr <= 5) {
              rowNr = 4;
           }
           
           
        }
        return rowNr;
    
    }





    /**
     * Writes the title block starting two rows below rowNr. The layout comes from the customer's
     * setting for this document type.
     */
    private int writeDocumentBlock(final XSSFWorkbook workbook, final XSSFSheet sheet, int rowNr, final String label) {
        // The folder name is the document number with everything but ASCII letters and digits
        // removed.
        final File exportDirectory = new File(ProductInfo.getDirectory("temp2"), this.number.trim().replaceAll("[^a-zA-Z0-9]", ""));
        // File.delete removes only an empty directory, so files already inside it remain.
        exportDirectory.delete();
        exportDirectory.mkdirs();
        // Two increments leave one blank row under the header.
        ++rowNr;
        ++rowNr;
        final String documentType2 = this.documentType;
        final String company = "basic";
        final String kolorObramowania = "table";
        
    // "basic" and "table" are matched ignoring case; any other layout falls to the last branch.
    if (MainFrame2.customers.getLayout(documentType2).equalsIgnoreCase(company)) {
       final Row row = sheet.createRow(rowNr);
       final Row row2 = sheet.createRow(rowNr + 1);
       // Date and number fill the last two columns of two rows, with labels keyed by document type
       // plus "Date" or "Number".
       Cell cell = row.createCell(this.lastColumn - 1);
       cell.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Date"));
       cell.setCellStyle(this.labelStyle);
       cell = row.createCell(this.lastColumn);
       cell.setCellValue(this.timestamp);
       cell.setCellStyle(this.dateStyle2);
       cell = row2.createCell(this.lastColumn - 1);
       cell.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Number"));
       cell.setCellStyle(this.labelStyle);
       cell = row2.createCell(this.lastColumn);
       cell.setCellValue(this.number.trim());
       cell.setCellStyle(this.valueStyle);
       // The note spans columns 0-3 over both rows.
       if (this.header.length() > 0) {
          final CellRangeAddress rangeAddress = new CellRangeAddress(rowNr, rowNr + 1, 0, 3);
          sheet.addMergedRegion(rangeAddress);
          final Cell cell2 = row.createCell(0);
          cell2.setCellValue(this.header);
          this.fillCellRange(sheet, rangeAddress, this.noteStyle);
       }
       final int h = 6;
       // The 6-column title is centred. For lastColumn 15: k = (16 - 6) / 2 = 5, spanning 5-10.
       // With a note it stays clear of columns 0-3 only while lastColumn is at least 13, since
       // overlapping merges are rejected.
       final int k = (this.lastColumn + 1 - h) / 2;
       final CellRangeAddress rangeAddress2 = new CellRangeAddress(rowNr, rowNr + 1, k, k + h - 1);
       sheet.addMergedRegion(rangeAddress2);
       final Cell cell3 = row.createCell(k);
       cell3.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress2, this.createTitleStyle(workbook, this.borderColor));
       // The barcode goes straight below the two-row block, and here the returned row is that
       // barcode row.
       rowNr += 2;
       this.writeBarcodeImage(new File(exportDirectory, "document-barcode.png"));
       final File barcode2 = new File(exportDirectory, "document-barcode.png");
       // The barcode is placed only if the file exists after writing.
       if (barcode2.exists()) {
          final Row row3 = sheet.createRow(rowNr);
          if (DocumentRecord.findByExt(this.documentType.toLowerCase()).getBarcode().equalsIgnoreCase("QRCode")) {
             // A QR code gets a taller row, 60 pt against 40 pt, in the same last two columns.
             row3.setHeightInPoints(60.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          else {
             row3.setHeightInPoints(40.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
       }
    }
    else if (MainFrame2.customers.getLayout(documentType2).equalsIgnoreCase(kolorObramowania)) {
       final int left = 2;
       int h2 = 6;
       int v = left;
       // Right alignment by default. For lastColumn 15: filler 0-7, title 8-13, v = 2 columns
       // 14-15.
       int k = this.lastColumn + 1 - left - h2;
       if (this.alignment.equalsIgnoreCase("center")) {
          // For lastColumn 15: k = v = 5, so 0-4, 5-10, 11-15. When lastColumn + 1 - 6 is odd, the
          // last column falls outside the right filler.
          k = (this.lastColumn + 1 - h2) / 2;
          v = (this.lastColumn + 1 - h2) / 2;
       }
       else if (this.alignment.equalsIgnoreCase("left")) {
          // Title at 2-7. The right filler takes v = lastColumn - 7 columns and ends exactly at
          // lastColumn.
          k = left;
          v = this.lastColumn + 1 - left - h2;
       }
       final Row row4 = sheet.createRow(rowNr);
       final CellRangeAddress rangeAddress3 = new CellRangeAddress(rowNr, rowNr + 1, 0, k - 1);
       sheet.addMergedRegion(rangeAddress3);
       final CellRangeAddress rangeAddress4 = new CellRangeAddress(rowNr, rowNr + 1, k, k + h2 - 1);
       sheet.addMergedRegion(rangeAddress4);
       final Cell cell4 = row4.createCell(k);
       cell4.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress4, this.createTitleStyle(workbook, this.borderColor));
       final CellRangeAddress rangeAddress5 = new CellRangeAddress(rowNr, rowNr + 1, k + h2, k + h2 + v - 1);
       sheet.addMergedRegion(rangeAddress5);
       ++rowNr;
    }
    else {
       // Default layout: optional note and number, then the barcode, a blank row and the ruled
       // title.
       this.writeBarcodeImage(new File(exportDirectory, "document-barcode.png"));
       final File barcode2 = new File(exportDirectory, "document-barcode.png");
       final Row row3 = sheet.createRow(rowNr);
       if (this.header.length() > 0) {
          final CellRangeAddress rangeAddress = new CellRangeAddress(rowNr, rowNr + 1, 0, 3);
          sheet.addMergedRegion(rangeAddress);
          final Cell cell2 = row3.createCell(0);
          cell2.setCellValue(this.header);
          this.fillCellRange(sheet, rangeAddress, this.noteStyle);
          // Moves rowNr onto the note's second row so the barcode falls below the note.
          ++rowNr;
       }
       // The number stays on row3, the block's first row, even after a note.
       Cell cell5 = row3.createCell(this.lastColumn - 1);
       cell5.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Number"));
       cell5.setCellStyle(this.cellStyle);
       cell5 = row3.createCell(this.lastColumn);
       cell5.setCellValue(this.number.trim());
       cell5.setCellStyle(this.cellStyle);
       if (barcode2.exists()) {
          ++rowNr;
          final Row row4 = sheet.createRow(rowNr);
          if (DocumentRecord.findByExt(this.documentType.toLowerCase()).getBarcode().equalsIgnoreCase("QRCode")) {
             row4.setHeightInPoints(60.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          else {
             row4.setHeightInPoints(40.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          ++rowNr;
       }
       // Leaves a blank row before the title.
       ++rowNr;
       int left2 = 2;
       int h3 = 6;
       int v2 = left2;
       int k2 = this.lastColumn + 1 - left2 - h3;
       if (this.alignment.equalsIgnoreCase("center")) {
          k2 = (this.lastColumn + 1 - h3) / 2;
          v2 = (this.lastColumn + 1 - h3) / 2;
       }
       else if (this.alignment.equalsIgnoreCase("left")) {
          k2 = left2;
          v2 = this.lastColumn + 1 - left2 - h3;
       }
       final Row row5 = sheet.createRow(rowNr);
       // Each side filler is two single-row merges, so only the upper one takes the border style.
       final CellRangeAddress rangeAddress6 = new CellRangeAddress(rowNr, rowNr, 0, k2 - 1);
       sheet.addMergedRegion(rangeAddress6);
       final CellRangeAddress rangeAddress7 = new CellRangeAddress(rowNr + 1, rowNr + 1, 0, k2 - 1);
       sheet.addMergedRegion(rangeAddress7);
       final XSSFCellStyle xSSFCellStyle = workbook.createCellStyle();
       final XSSFColor color = new XSSFColor(DateUtils.hexToRgb(this.borderColor), new DefaultIndexedColorMap());
       // The thick bottom border on the upper row draws a line meeting the two-row title box at
       // half its height.
       xSSFCellStyle.setBorderBottom(BorderStyle.THICK);
       xSSFCellStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, color);
       fillCellRange(sheet, rangeAddress6, xSSFCellStyle);
       final CellRangeAddress rangeAddress4 = new CellRangeAddress(rowNr, rowNr + 1, k2, k2 + h3 - 1);
       sheet.addMergedRegion(rangeAddress4);
       final Cell cell6 = row5.createCell(k2);
       cell6.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress4, this.createTitleStyle(workbook, this.borderColor));
       final CellRangeAddress rangeAddress5 = new CellRangeAddress(rowNr, rowNr, k2 + h3, k2 + h3 + v2 - 1);
       sheet.addMergedRegion(rangeAddress5);
       final CellRangeAddress rangeAddress8 = new CellRangeAddress(rowNr + 1, rowNr + 1, k2 + h3, k2 + h3 + v2 - 1);
       sheet.addMergedRegion(rangeAddress8);
       fillCellRange(sheet, rangeAddress5, xSSFCellStyle);
       ++rowNr;
    }
        
    // Returns the second row of the title in the table layout and the default layout.
    return rowNr;
  }
    



}
