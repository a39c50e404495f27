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
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder.BorderSide;

/**
 * This class deals with generating spread sheets.
 *
 */
public abstract class Document3 implements SheetWriter {

    public static String EMPTY_TEXT = "";
    /**
     * Inside writeLineItems, local variables named suffix hide this field.
     */
    public static String suffix = "-rl";
    
    /**
     * Passed to the amount formatters when Total, LitAmount and LitTotal cells are written.
     */
    int count = 0;
    String documentType;
    Timestamp timestamp;
    ArrayList items2;
    ArrayList attachments2;
    boolean attachmentFilenameCaption;
    String attachmentLayout;
    int pageCount;
    boolean hideEmptyField;
    String language;
    
    // The currency of this document
    Currency currency;
    
    String customItemLabel;
    double discount = 0.0;
    double freight = 0.0;
    double discount2 = 0.0;
    double deposit = 0.0;
    int countF = 0;
    int countG = 0;
    int countH = 0;
    boolean flagI;
    boolean flagJ;
    boolean flagK;
    double baseTax;
    double baseTaxAmount;
    double baseTaxPercent;
    double baseTax2;
    double baseTaxAmount2;
    double baseTaxAmount3;
    double baseTaxPercent3;
    String format;
    boolean showAmountInWords;
    boolean flagY;
    double insurance = 0.0;
    boolean flagAe;
    String label;
    
    // Extra empty rows written after the last line item
    private int extraEmptyLine = 0;   
    
    // Used to work out how many columns the description spans
    int lastColumn = 0;
    
    /**
     * Maps display-item names to header text. Taxable also uses name+"Yes" and name+"No" keys.
     */
    HashMap labels = new HashMap<>();
    /**
     * Column order on the sheet follows the order of this list.
     */
    ArrayList displayItems = new ArrayList<>();
    
    private XSSFCellStyle headerStyle2;
    private XSSFCellStyle entryBorderStyle;
    private XSSFCellStyle entryAlternateStyle;
    private XSSFCellStyle numberStyle;
    private XSSFCellStyle numberAlternateStyle;
    private XSSFCellStyle amountStyle;
    private XSSFCellStyle amountAlternateStyle;
    /**
     * Colour for the bottom border of the last line-item row. It is parsed once, when the instance
     * is created.
     */
    private XSSFColor borderColor3 = new XSSFColor(DateUtils.parseColor(borderColor2), new DefaultIndexedColorMap());
    
    
    /**
     * This method writes the header row and the line item rows.
     * 
     * @param wb The Excel Spreadsheet workbook object reference
     * @param sheet The Excel Spreadsheet workbook sheet object reference
     * @param row The row to start with
     * @param f The exported file; photos are looked up in its ".files" folder
     * @return The index of the last row written
     */        
    private int writeLineItems(XSSFWorkbook wb, XSSFSheet sheet, int row, File f) {
        // This local holds the same value as the field and is passed to formatAmount,
        // formatLitAmount and formatLitTotal.
        String documentType = this.documentType;
        // Pre-process some columns
        String getDisplayedName;
        boolean hasPhoto = false;
        int columnCount = 0;
        for (Object object : displayItems) {
            DisplayItem column  = (DisplayItem)object;
            if (column.isVisible()) {
                getDisplayedName = column.getName();
                // The name must contain Photo after the first character. This is checked for every
                // visible column, whatever its width.
                if (getDisplayedName.indexOf("Photo") > 0) {
                    hasPhoto = true;
                }                       
                // Only visible columns with a positive width count toward the description span.
                // The header and body loops apply the same test.
                if (DocLabel.getColumnWidth(column.getName()) > 0) {
                    columnCount++;
                }
            }
        }

        // Number of columns the description spans
        int skip = lastColumn + 1 - (columnCount - 1);
        // skip is the number of cells the description takes once every other counted column has
        // one cell, so the row fills columns 0 to lastColumn. For example, with lastColumn 7 and
        // five counted columns, skip is 8 - 4 = 4. If there are more counted columns than fit, the
        // value drops to zero or below and is clamped to 1. The row then runs past lastColumn.
        if (skip <= 0) {
            skip = 1;
        }

        // Insert an empty line? Find out where the next line will be
        row++;
        // row arrives as the last row already used. Table layout writes the header on the next
        // row, and every other layout leaves one blank row first. The layout name is compared
        // case-insensitively.
        if (!MainFrame2.customers.getLayout(documentType).equalsIgnoreCase("table")) {
            row++;
        }

        // Create the header row
        Row row1 = sheet.createRow(row);   
        
        // Create table headers; the description header may span merged cells
        Cell cell;
        // Reset for each description column so that a region from an earlier column is never
        // reused.
        CellRangeAddress region = null;
        int column = 0;
        String header = "";
        for (Object object : displayItems) {
            DisplayItem column2 = (DisplayItem)object;
            // Proceed if the column is marked visible on screen
            if (column2.isVisible()) {
                if (DocLabel.getColumnWidth(column2.getName()) > 0) {
                    // This local shadows the static field suffix. Only Price, Total and LitAmount
                    // headers get the currency symbol.
                    String suffix = "";
                    // Determine the suffix for this header
                    if (column2.getName().substring(3).equals("Price") ||
                        column2.getName().substring(3).equals("Total") ||
                        column2.getName().substring(3).equals("LitAmount")) 
                    {
                        suffix = " (" + currency.getSymbol() + ")";
                    }

                    // Do something if this is a description field
                    if (column2.getName().indexOf("Description") > 0) {
                        
                        // The width depends on the number of ordinary columns defined
                        region = null;
                        // columns > column holds only when skip > 1. POI rejects a merged region
                        // of a single cell, so a one-cell description is styled as a plain cell
                        // instead.
                        int columns = column + skip - 1;
                        if (columns > column) {
                            // Merge the header cells horizontally
                            region = new CellRangeAddress(row, row, column, column + skip - 1);
                            // Each merge covers a new row, so it cannot overlap a region added for
                            // an earlier row.
                            sheet.addMergedRegion(region); 
                        }                    
                        
                        cell = row1.createCell(column);
                        // The description header gets no currency suffix and no centring.
                        header = (String)labels.get(column2.getName());
                        cell.setCellValue(header);
                        if ((columns > column) && (region != null)) {
                            this.fillCellRange(sheet, region, headerStyle2);
                        } else {
                            // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                            this.fillCellRange(sheet, row, column, headerStyle2);
                        }   

                        // Increment the column by the skip count
                        column += skip;

                    } else {

                        // This is not a description field.
                        // Create a single cell with the correct header label                    
                        cell = row1.createCell(column);
                        header = (String)labels.get(column2.getName());
                        // Description headers never carry the currency suffix. Only this branch
                        // appends it.
                        cell.setCellValue(header+suffix); 
                        // Centring below matches by substring after the first character, so names
                        // such as GWTotal or LitTotal are centred through "Total".
                        this.fillCellRange(sheet, row, column, headerStyle2);
                        
                        // Centre the label
                        if ((column2.getName().indexOf("LineNumber") > 0) ||
                           (column2.getName().indexOf("Size") > 0) ||
                           (column2.getName().indexOf("Info1") > 0) ||
                           (column2.getName().indexOf("Info2") > 0) ||
                           (column2.getName().indexOf("Info3") > 0) ||
                           (column2.getName().indexOf("Length") >  0) ||
                           (column2.getName().indexOf("Width") > 0) ||
                           (column2.getName().indexOf("Height") > 0) ||
                           (column2.getName().indexOf("NW") > 0) ||
                           (column2.getName().indexOf("GW") > 0) ||
                           (column2.getName().indexOf("Unit") > 0) ||   
                           (column2.getName().indexOf("Price") > 0) ||
                           (column2.getName().indexOf("Qty") > 0) ||
                           (column2.getName().indexOf("DiscountColumn") > 0) ||
                           (column2.getName().indexOf("Taxable") > 0) ||
                           (column2.getName().indexOf("OrderQuantity") > 0) ||
                           (column2.getName().indexOf("ShipQuantity") > 0) ||
                           (column2.getName().indexOf("DateOrdered") > 0) ||
                           (column2.getName().indexOf("DateReceived") > 0) ||
                           (column2.getName().indexOf("Marks") > 0) ||
                           (column2.getName().indexOf("CartonNo") > 0) ||
                           (column2.getName().indexOf("BarCode") > 0) || 
                           (column2.getName().indexOf("NoCTN") > 0) || 
                           (column2.getName().indexOf("Quantity") > 0) ||
                           (column2.getName().indexOf("QtyPerCTN") > 0) ||
                           (column2.getName().indexOf("NetWeight") > 0) ||
                           (column2.getName().indexOf("SubtotalNetWeight") > 0) ||
                           (column2.getName().indexOf("Weight") > 0) ||
                           (column2.getName().indexOf("SubtotalWeight") > 0) ||
                           (column2.getName().indexOf("Total") > 0) ||
                           (column2.getName().indexOf("LitRate") > 0) ||
                           (column2.getName().indexOf("LitAmount") > 0) ||
                           (column2.getName().indexOf("LitTotal") > 0)) {
                            // e.g LineNumber, Size, Info1, Qty, 
                            setCenteredStyle(wb, cell);
                        }    
                        
                        // Increment a single column
                        column++;                        
                    }
                    
                } // has a column width > 0 
                                               
            } // is visible check            
        
        } // column loop     
        
        // Determine the last non-empty line item
        int lastIndex = 0;
        // Scans from the end for the last non-empty item. Empty items before it are still written
        // as ordinary rows.
        for (int i=items2.size() - 1; i>=0; i--) {
            LineItem item = (LineItem)items2.get(i);    
            if (item.isEmpty() == false) {
                lastIndex = i;
                break;
            }            
        }   
        // lastIndex becomes a row count. For example, five items where only 0 to 2 are filled give
        // lastIndex 3. If nothing is filled, or the list is empty, it stays at 0 and becomes 1, so
        // at least one row is always written.
        lastIndex++;   
           
        // Loop through the line items plus the extra empty rows
        int zebraOffset =0;   
        // Writes lastIndex rows plus extraEmptyLine blank rows. With lastIndex 3 and
        // extraEmptyLine 2, that is five rows.
        for (int i=0; i<(lastIndex+extraEmptyLine); i++) {
            row++;
            row1 = sheet.createRow(row);       

            // set a taller height for pictures
            if (hasPhoto == true) {
                // Every row gets 80 points of height if any visible column has Photo in its name,
                // even a column that is not written.
                row1.setHeightInPoints(80);
            }
            
            XSSFCellStyle border = entryBorderStyle;
            XSSFCellStyle border2 = numberStyle;
            XSSFCellStyle border3 = amountStyle;            
            
            // zebraOffset equals i on every pass, so the first row uses the plain styles and every
            // second row after it uses the alternate ones.
            if (zebraOffset % 2 == 1) {
                border = entryAlternateStyle;
                border2 = numberAlternateStyle;
                border3 = amountAlternateStyle;
            }
            
            // Add a border to the last line
            if (i == (lastIndex + extraEmptyLine - 1)) {
                // Three new workbook styles are made per call, and only for the final row of the
                // block.
                XSSFCellStyle newBorder = wb.createCellStyle();
                XSSFCellStyle newBorder2 = wb.createCellStyle();
                XSSFCellStyle newBorder3 = wb.createCellStyle();
                // The shared entry styles are copied before the bottom border is set. Setting the
                // border on a shared style would put it under every row that uses that style.
                newBorder.cloneStyleFrom(border);
                newBorder.setBorderBottom(BorderStyle.THIN);
                newBorder.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border = newBorder;
                newBorder2.cloneStyleFrom(border2);
                newBorder2.setBorderBottom(BorderStyle.THIN);
                newBorder2.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border2 = newBorder2;
                newBorder3.cloneStyleFrom(border3);
                newBorder3.setBorderBottom(BorderStyle.THIN);
                newBorder3.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border3 = newBorder3;
            }
            
            // Defaults to a blank item for rows past the end of items2.
            LineItem item = new LineItem();
            if (i < items2.size()) {
                item = (LineItem)items2.get(i);
            }
            
            // Rows past the last filled line item stay empty
            if (i >= lastIndex) {
                // Trailing empty items that are still inside items2 are replaced by a fresh
                // LineItem, the same as rows past the end of the list.
                item = new LineItem();
            }
                
            // Write out each field
            column = 0;
            for (Object object : displayItems) {
                DisplayItem column2 = (DisplayItem)object;            
                
                // Get the displayed name without its three-letter prefix (e.g. "epl")
                String suffix = column2.getName().substring(3);
                
                // The prefix is stripped before this check, so every display item, hidden or not,
                // needs a name of at least three characters.
                if (column2.isVisible()) {
                    if (DocLabel.getColumnWidth(column2.getName()) > 0) {
                        switch(suffix) {
                            case "LineNumber":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getLineNumber());
                                this.fillCellRange(sheet, row, column, border);   
                                setCenteredStyle(wb, cell);
                                column++;
                                break;        
                            case "ID":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getId());
                                this.fillCellRange(sheet, row, column, border);  
                                column++;
                                break;
                            case "Description":
                                // This could be a merged cell
                                CellRangeAddress region2 = null;
                                // Only eplDescription reads getEplDescription. Any other name
                                // ending in Description reads getDescription. Both span the same
                                // skip cells.
                                if (column2.getName().equals("eplDescription")) {
                                    // The width depends on the number of ordinary columns defined
                                    int columns = column + skip - 1;
                            
                                    if (columns > column) {                        
                                        region2 = new CellRangeAddress(row, row, column, column + skip - 1);
                                        sheet.addMergedRegion(region2); 
                                    }
                                    
                                    cell = row1.createCell(column);
                                    cell.setCellValue(item.getEplDescription());    

                                    // Add border onto the multiple cells if the merged cell code was executed    
                                    if ((columns > column) && (region2 != null)) {
                                        this.fillCellRange(sheet, region2, border);
                                    } else {
                                        // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                                        this.fillCellRange(sheet, row, column, border);
                                    }                                    
                                    
                                    // Increment the column by the skip count
                                    column += skip;                       
                                        
                                } else {    

                                    // The width depends on the number of ordinary columns defined
                                    int columns = column + skip - 1;
                            
                                    if (columns > column) {                        
                                        region2 = new CellRangeAddress(row, row, column, column + skip - 1);
                                        sheet.addMergedRegion(region2);   
                                    }
                                    
                                    cell = row1.createCell(column);
                                    cell.setCellValue(item.getDescription());  

                                    // Add border onto the multiple cells if the merged cell code was executed    
                                    if ((columns > column) && (region2 != null)) {
                                        this.fillCellRange(sheet, region2, border);
                                    } else {
                                        // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                                        this.fillCellRange(sheet, row, column, border);
                                    }                                    
                                    
                                    // Increment the column by the skip count
                                    column += skip;                      
                                    
                                }                                
                                
                                break;
                            case "GW":
                                cell = row1.createCell(column);
                                try {
                                    // A value that does not parse leaves the cell blank, but the
                                    // cell is still created and bordered so the grid stays
                                    // unbroken.
                                    cell.setCellValue(Double.parseDouble(item.getGw()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "NW":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getNw()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "GWTotal":
                                cell = row1.createCell(column);
                                int cartons = 0;
                                try {                               
                                    cartons = Integer.parseInt(item.getNoCtn());
                                } catch (NumberFormatException ex) {}
                            
                                // Gross weight is multiplied by the carton count. For example, a
                                // GW value of 2.5 with NoCtn "4" gives 10.0. A carton count that
                                // is not a whole number, such as "4.5" or blank, parses to 0 and
                                // the total becomes 0.
                                cell.setCellValue(item.getGwValue() * cartons);
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "NWTotal":
                                cell = row1.createCell(column);
                                int qty = 0;
                                try {                               
                                    qty = Integer.parseInt(item.getNoCtn());
                                } catch (NumberFormatException ex) {}
                            
                                // The multiplier comes from NoCtn, as in GWTotal. For example, an
                                // NW value of 1.2 with NoCtn "5" gives 6.0, and an unparsable
                                // count gives 0.
                                cell.setCellValue(item.getNwValue() * qty);
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break; 
                            case "Price":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getPrice()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "Total":
                                cell = row1.createCell(column);
                                try {
                                    // The formatted amount is parsed back to a number. Text that
                                    // is not plain numeric, such as a value with grouping commas,
                                    // leaves the cell blank, though it still gets its border.
                                    cell.setCellValue(Double.parseDouble(item.formatAmount(documentType, this.count)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "Size":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getSize());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;  
                            case "Length":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getLength()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;    
                            case "Width":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getWidth()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                             
                            case "Height":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getHeight()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "Qty":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getQty()));
                                } catch (NumberFormatException ex) {}
                            
                                // Qty uses the text style and is centred, unlike the other numeric
                                // columns, which use the number style.
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "ShipQuantity":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getShipQtyValue());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "BarCode":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getBarcode());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "NoCTN":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getNoCtn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "QtyPerCTN":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getQuantityPerCtn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;  
                            case "NetWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getNetWeightValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;     
                            case "SubtotalNetWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getTotalNetWeightValue());      
                                                
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "Weight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getWeightValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "SubtotalWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getTotalWeightValue());      
                                                
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                               
                            case "Quantity":
                                // Only eplQuantity and gplQuantity write a cell. Any other name
                                // ending in Quantity writes nothing and leaves column unchanged.
                                if (column2.getName().equals("eplQuantity")) {
                                    cell = row1.createCell(column);
                                    try {
                                        cell.setCellValue(Double.parseDouble(item.getQuantity()));
                                    } catch (NumberFormatException ex) {}
                            
                                    this.fillCellRange(sheet, row, column, border);
                                    column++;
                                } else if (column2.getName().equals("gplQuantity")) {
                                    cell = row1.createCell(column);
                                    try {
                                        cell.setCellValue(Double.parseDouble(item.getQty()));
                                    } catch (NumberFormatException ex) {}
                            
                                    this.fillCellRange(sheet, row, column, border);
                                    setCenteredStyle(wb, cell); 
                                    column++;
                                }
                                break;
                            case "CBM":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCbmValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                            
                            case "CBMPerCTN":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCbmPerCtnValue());                                
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                
                            case "Unit":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getUnit());
                           
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell); 
                                column++;
                                break;
                            case "Info1":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo1());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "Info2":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo2());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "Info3":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo3());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "OrderQuantity":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getOrderQtyValue());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "CartonNo":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCartonNo());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "Marks":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getMarks());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "DateOrdered":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getDateOrdered());
                                // Date columns use the amount style rather than the text or number
                                // style.
                                this.fillCellRange(sheet, row, column, border3);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "DateReceived":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getDateReceived());
                                this.fillCellRange(sheet, row, column, border3);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "Supplier":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getSupplier());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "DiscountColumn":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getDiscountColumn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                            case "Taxable":
                                String str;
                                if (item.isTaxable() == false) {
                                    // Yes and No texts come from labels under the column name plus
                                    // "Yes" or "No".
                                    str = (String)labels.get(column2.getName()+"No");
                                } else {
                                    str = (String)labels.get(column2.getName()+"Yes");
                                }                                
                                cell = row1.createCell(column);
                                cell.setCellValue(str);
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                                
                            // LitRate uses the text style and is centred. LitAmount and LitTotal
                            // use the number style.
                            case "LitRate":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getLitRate()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                            
                            case "LitAmount":
                                cell = row1.createCell(column);
                                
                                try {
                                    cell.setCellValue(Double.parseDouble(item.formatLitAmount(documentType, this.count)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            
                            case "LitTotal":
                                cell = row1.createCell(column);
                                
                                try {
                                    cell.setCellValue(Double.parseDouble(item.formatLitTotal(documentType, this.count)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;       

                            case "Photo":
                                // Photos are kept in the "<file>.files" folder next to the exported file
                                String procDir = new File(f.getParent(), f.getName() + ".files").getAbsolutePath();
                                File img;

                                String str2 = item.getLimPhoto();
                                if ((str2 != null) && (str2.length() > 0)) {
                                    // Otherwise the photo name is used as a path as it is
                                    img = new File(str2);
                                    File thumbnailFile = null;

                                    // Names of the form item-...-photo.* are resolved inside
                                    // procDir. Any other non-empty name is used as a path as
                                    // written, and a relative path resolves against the process
                                    // working directory.
                                    if (str2.startsWith("item-") && (str2.indexOf("-photo.") > 0)) {
                                        // Full-sized image
                                        img = new File(procDir, str2);
                                        
                                        // Also try and find a thumbnail for smaller display
                                        thumbnailFile = new File(procDir, "t-" + str2);
                                    }

                                    // Add either the thumbnail or original photo file (default) 
                                    if ((thumbnailFile != null) && (thumbnailFile.exists() == true)) {
                                        // A "t-" thumbnail next to the photo is used in preference
                                        // to the full image. The picture is anchored to this
                                        // single cell.
                                        addPhoto(wb, sheet, new File(thumbnailFile.getAbsolutePath()), row, column, row, column);
                                    } else if (img.exists() == true) {
                                         addPhoto(wb, sheet, img, row, column, row, column);
                                    }
                                }

                                // The photo column is bordered and advanced even when there is no
                                // photo or the file is missing.
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;  

                            // A suffix not listed here writes no cell and does not advance column.
                            // The header loop advances for every visible column with a width, so
                            // each new column needs a case here.
                            default:
                                break;
                            
                        } // switch statement

                    } // the column must have positive width before logic writes to it

                } // must be visible rule
                
            } // column loop for each line item
        
            // Toggle the zebra, but not on the last row
            if (i < (lastIndex + extraEmptyLine - 1)) {
                // On the last pass the increment would have no effect, since the loop ends there.
                zebraOffset++;
            }
            
        } // loop for each line item excl. heading

        // This is the index of the last line-item row. Because at least one row is always written,
        // it is at least two past the incoming row.
        return row;        
        
    }
    
}
