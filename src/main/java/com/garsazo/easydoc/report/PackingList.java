/*
 * Adds four totals and their show flags to GeneralPackingList and hooks them into the base class's
 * XML writing, XML reading and spreadsheet export. appendTotals writes the totals and flags.
 * readTotal reads them back, claiming each tag it knows and returning false for the rest. The
 * quantity total and its flag belong to the base class, which keeps the quantity as text.
 * writeSheet adds one row per shown total, with styles chosen by the document type's layout
 * setting in AppSettings.customers.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Export packing list document: the fields of GeneralPackingList under the type code "epl" and the
 * root tag packing_list, with five totals (cartons, quantity, measurement, gross and net weight)
 * in place of the quantity and weights.
 */
public final class PackingList extends GeneralPackingList {
    private double totalCarton;
    private double totalMeasurement;
    private double totalGw;
    private double totalNw;
    /**
     * The four show flags are first set from the settings in the constructor, and readTotal
     * overwrites them when saved XML is read.
     */
    private boolean showTotalCarton;
    private boolean showTotalMeasurement;
    private boolean showTotalGw;
    private boolean showTotalNw;
    
    /**
     * Starts with zero totals and all totals hidden, then overlays stored settings.
     */
    public PackingList() {
        super("epl", "packing_list", "packingList");
        // Goes through the double overload below, so the base class holds the text "0.0".
        this.setTotalQuantity(0.0);
        // Only the exact text "TRUE" turns a total on; any other stored text leaves it hidden. The
        // keys use the document type, for example OPTBOX_epl_GW.
        this.showTotalCarton = AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_CARTON").equals("TRUE");
        this.showTotalMeasurement = AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_MEASUREMENT").equals("TRUE");
        this.showTotalGw = AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_GW").equals("TRUE");
        this.showTotalNw = AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_NW").equals("TRUE");
    }
    
    public static ArrayList renderText(String xml) {
        return renderText(xml, new PackingList());
    }
    
    @Override
    protected GeneralPackingList newDocument() {
        // Gives the base class a new document of this subclass, with its four extra totals.
        return new PackingList();
    }
    
    // Totals use Java's default double text, so 12.5 becomes "12.5" and 0 becomes "0.0";
    // Double.parseDouble reads these back.
    @Override
    protected void appendTotals(final StringBuffer buffer) {
        buffer.append("<total_carton>" + this.totalCarton + "</total_carton>");
        // The quantity is the base class's text, written as it is stored.
        buffer.append("<total_quantity>" + this.getTotalQuantity() + "</total_quantity>");
        buffer.append("<total_measurement>" + this.totalMeasurement + "</total_measurement>");
        buffer.append("<total_gw>" + this.totalGw + "</total_gw>");
        buffer.append("<total_nw>" + this.totalNw + "</total_nw>");
        buffer.append("<show_total_carton>" + this.showTotalCarton + "</show_total_carton>");
        // readTotal returns false for total_quantity and show_total_quantity, so those two tags
        // are left to the caller.
        buffer.append("<show_total_quantity>" + this.isShowTotalQuantity() + "</show_total_quantity>");
        buffer.append("<show_total_measurement>" + this.showTotalMeasurement + "</show_total_measurement>");
        buffer.append("<show_total_gw>" + this.showTotalGw + "</show_total_gw>");
        buffer.append("<show_total_nw>" + this.showTotalNw + "</show_total_nw>");
    }
    
    @Override
    protected boolean readTotal(final String elementName, final String text) {
        // A total whose text fails to parse keeps its previous value; the stack trace is printed,
        // and the tag still counts as handled.
        try {
            if (elementName.equals("total_carton")) {
                this.totalCarton = Double.parseDouble(text);
            }
            else if (elementName.equals("total_measurement")) {
                this.totalMeasurement = Double.parseDouble(text);
            }
            else if (elementName.equals("total_gw")) {
                this.totalGw = Double.parseDouble(text);
            }
            else if (elementName.equals("total_nw")) {
                this.totalNw = Double.parseDouble(text);
            }
            else if (elementName.equals("show_total_carton")) {
                // Boolean.valueOf gives true only for "true" ignoring case; any other text, null
                // included, gives false.
                this.showTotalCarton = Boolean.valueOf(text);
            }
            else if (elementName.equals("show_total_measurement")) {
                this.showTotalMeasurement = Boolean.valueOf(text);
            }
            else if (elementName.equals("show_total_gw")) {
                this.showTotalGw = Boolean.valueOf(text);
            }
            else if (elementName.equals("show_total_nw")) {
                this.showTotalNw = Boolean.valueOf(text);
            }
            else {
                // False tells the caller that this tag is not one of this class's totals.
                return false;
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /** The quantity is kept as the text of the double, as saved. */
    public final void setTotalQuantity(final double totalQuantity) {
        // String.valueOf uses the double's default form, so 12 becomes "12.0", which writeSheet
        // parses back.
        this.setTotalQuantity(String.valueOf(totalQuantity));
    }
    
    public final double getTotalCarton() {
        return this.totalCarton;
    }
    
    public final void setTotalCarton(final double totalCarton) {
        this.totalCarton = totalCarton;
    }
    
    public final boolean isShowTotalCarton() {
        return this.showTotalCarton;
    }
    
    public final void setShowTotalCarton(final boolean showTotalCarton) {
        this.setShowTotalCarton(showTotalCarton, false);
    }
    
    public final void setShowTotalCarton(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalCarton;
        this.showTotalCarton = newFlag;
        // With fire false, the flag changes silently. PropertyChangeSupport sends no event when
        // the old and new values are equal, so listeners hear only real changes.
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalCarton", oldFlag, newFlag);
        }
    }
    
    public final double getTotalMeasurement() {
        return this.totalMeasurement;
    }
    
    public final void setTotalMeasurement(final double totalMeasurement) {
        this.totalMeasurement = totalMeasurement;
    }
    
    public final boolean isShowTotalMeasurement() {
        return this.showTotalMeasurement;
    }
    
    public final void setShowTotalMeasurement(final boolean showTotalMeasurement) {
        this.setShowTotalMeasurement(showTotalMeasurement, false);
    }
    
    public final void setShowTotalMeasurement(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalMeasurement;
        this.showTotalMeasurement = newFlag;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalMeasurement", oldFlag, newFlag);
        }
    }
    
    public final double getTotalGw() {
        return this.totalGw;
    }
    
    public final void setTotalGw(final double totalGw) {
        this.totalGw = totalGw;
    }
    
    public final boolean isShowTotalGw() {
        return this.showTotalGw;
    }
    
    public final void setShowTotalGw(final boolean showTotalGw) {
        this.setShowTotalGw(showTotalGw, false);
    }
    
    public final void setShowTotalGw(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalGw;
        this.showTotalGw = newFlag;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalGw", oldFlag, newFlag);
        }
    }
    
    public final double getTotalNw() {
        return this.totalNw;
    }
    
    public final void setTotalNw(final double totalNw) {
        this.totalNw = totalNw;
    }
    
    public final boolean isShowTotalNw() {
        return this.showTotalNw;
    }
    
    public final void setShowTotalNw(final boolean showTotalNw) {
        this.setShowTotalNw(showTotalNw, false);
    }
    
    public final void setShowTotalNw(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalNw;
        this.showTotalNw = newFlag;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalNw", oldFlag, newFlag);
        }
    }
    
    /**
     * Writes the chosen total rows (cartons, quantity, measurement, gross and net weight) under the
     * same layout choice as writeSheetRows. Returns the last row index used.
     */
    @Override
    public final int writeSheet(final XSSFWorkbook workBook, final XSSFSheet workSheet, int currentRow) {
        double totalQuantity = 0.0;
        try {
            // A quantity text that is not a number is exported as 0.
            totalQuantity = Double.parseDouble(this.getTotalQuantity());
        }
        catch (NumberFormatException e) {}
        // The three arrays run in parallel: index i gives a total's flag, its label key and its
        // value, in the row order cartons, quantity, measurement, gross weight, net weight.
        final boolean[] shown = {this.showTotalCarton, this.isShowTotalQuantity(), this.showTotalMeasurement, this.showTotalGw, this.showTotalNw};
        final String[] labelKeys = {"eplTotalCarton", "eplTotalQuantity", "eplTotalMeasurement", "eplTotalGW", "eplTotalNW"};
        final double[] values = {this.totalCarton, totalQuantity, this.totalMeasurement, this.totalGw, this.totalNw};
        // These are the styles for layouts other than basic: labels use centerStyle, counts
        // barcodeStyle and decimals dateStyle.
        XSSFCellStyle labelCellStyle = this.centerStyle;
        XSSFCellStyle countStyle = this.barcodeStyle;
        XSSFCellStyle amountStyle = this.dateStyle;
        // Read from the same setting as the basic check below; "table" only adds the filler cells,
        // while "basic" only swaps the styles.
        final boolean table = AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("table");
        if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
            // Copies of the shared styles are made so removing the bottom border does not change
            // other cells that use the originals. Each call adds three styles to the workbook.
            labelCellStyle = workBook.createCellStyle();
            amountStyle = workBook.createCellStyle();
            countStyle = workBook.createCellStyle();
            labelCellStyle.cloneStyleFrom(this.labelStyle);
            amountStyle.cloneStyleFrom(this.dateStyle);
            countStyle.cloneStyleFrom(this.valueStyle);
            labelCellStyle.setBorderBottom(BorderStyle.NONE);
            amountStyle.setBorderBottom(BorderStyle.NONE);
            countStyle.setBorderBottom(BorderStyle.NONE);
        }
        for (int i = 0; i < shown.length; i++) {
            if (!shown[i]) {
                continue;
            }
            // Rows follow straight after the row passed in, and a hidden total takes no row. For
            // example, with only gross and net weight shown and a start of 10, rows 11 and 12 are
            // written and 12 is returned.
            currentRow++;
            // An existing row is reused so cells already written on it are kept. createRow on
            // an existing index would replace it.
            Row currentRow2 = workSheet.getRow(currentRow);
            if (currentRow2 == null) {
                currentRow2 = workSheet.createRow(currentRow);
            }
            // The label spans columns 0 to 2 and the value spans columns 3 to 5.
            CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
            workSheet.addMergedRegion(region2);
            Cell cell2 = currentRow2.createCell(0);
            cell2.setCellValue((String)this.labels.get(labelKeys[i]));
            this.fillCellRange(workSheet, region2, labelCellStyle);
            region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
            workSheet.addMergedRegion(region2);
            cell2 = currentRow2.createCell(3);
            // The value is stored as a number, not text, so the spreadsheet can calculate with it.
            cell2.setCellValue(values[i]);
            // cartons and quantity are counts; measurement and weights are decimals
            this.fillCellRange(workSheet, region2, i < 2 ? countStyle : amountStyle);
            if (table) {
                // The rest of the row, from column 6 to lastColumn, is merged and styled so the
                // totals row spans the full table width.
                region2 = new CellRangeAddress(currentRow, currentRow, 6, this.lastColumn);
                workSheet.addMergedRegion(region2);
                this.fillCellRange(workSheet, region2, this.barcodeStyle);
            }
        }
        // When no total is shown, the row index passed in comes back unchanged.
        return currentRow;
    }
}
