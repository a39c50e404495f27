package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds a document sheet section by section. Each section writer takes the row index it follows
 * and returns the last row index it used, counted from zero as in POI.
 */
public abstract class Document3 implements SheetWriter {
    
    public static String EMPTY_TEXT = "";
    public static String suffix = "-rl";
    int                 count   = 0;
    
    String                      documentType,
                                number;
    Timestamp                   timestamp;
    CompanyLetterhead           header2;
    ArrayList                   items;
    int                         pageCount;

    private boolean             hasHyperlink;
    private boolean             autoFit;
    private String              paymentUrl2;
    private boolean             hasPayPal;
    private String              caption2;
    private boolean             showFps;
    private String              fpsId;
    private String              fpsIdType;
    Currency2                    currency;
    String                      format;
    String                      label;    
    private ArrayList customFields2 = new ArrayList();
    String            baseNotes;
    boolean           hasSummary;
    private HashMap   cellStyleMap = new HashMap();
    int               lastColumn   = 0;
    HashMap           labels       = new HashMap();
    XSSFCellStyle         labelStyle;
    XSSFCellStyle         centerStyle;
    private XSSFCellStyle imageStyle;
    private XSSFCellStyle linkStyle;
    private XSSFColor     borderColor3 = new XSSFColor( DateUtils.parseColor( borderColor ), new DefaultIndexedColorMap() );

    
    /**
     * Writes each selected custom field as a label row followed by a 120-point value row. Returns
     * the index of the last row written, or currentRow unchanged when no field is selected, so the
     * next writer starts one row further down.
     */
    private int writeEntries( XSSFWorkbook book, XSSFSheet sheet, int currentRow )
            {
        
        String        docType      = documentType;
        
        if ( customFields2.size() > 0 )
        {
            // The layout name is compared ignoring case, and any value other than "table" takes
            // the second branch.
            if ( MainFrame2.customers.getLayout( docType ).equalsIgnoreCase( "table" ) )
            {
                for ( int k = 0; k < customFields2.size(); k++ )
                {
                    SelectableField field = (SelectableField) customFields2.get( k );
                    if ( field.isSelected() )
                    {
                        String text = replacePlaceholders( field.getValue(), cellStyleMap );
                        currentRow++;

                        Row row = sheet.createRow( currentRow );
                        // In table layout the field name spans columns 0 to lastColumn in the
                        // centered style with no gap row before it, so each field takes two rows.
                        CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        Cell cell = row.createCell( 0 );
                        cell.setCellValue( field.getName() );
                        // The style is applied over the whole merged range rather than only the
                        // first cell, so borders and fill reach every column the range covers.
                        fillCellRange( sheet, mergedCells, centerStyle );

                        currentRow++;
                        row = sheet.createRow( currentRow );
                        row.setHeightInPoints( (float) 120 );

                        mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        cell = row.createCell( 0 );

                        setRichTextValue( book, cell, text );
                        fillCellRange( sheet, mergedCells, imageStyle );
                    }
                }
            }
            else
            {
                for ( int k = 0; k < customFields2.size(); k++ )
                {
                    SelectableField field = (SelectableField) customFields2.get( k );
                    if ( field.isSelected() )
                                        {
                        String text = replacePlaceholders( field.getValue(), cellStyleMap );
                        // In the other layout one blank row precedes the name, which sits in
                        // column 0 only, so each field takes three rows.
                        currentRow++;
                        currentRow++;

                        Row row = sheet.createRow( currentRow );
                        Cell cell = row.createCell( 0 );
                        cell.setCellValue( field.getName() );
                        styleCell( sheet, currentRow, 0, labelStyle);

                        currentRow++;
                        row = sheet.createRow( currentRow );
                        row.setHeightInPoints( (float) 120);

                        CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        cell = row.createCell( 0 );
                        setRichTextValue( book, cell, text );
                        fillCellRange( sheet, mergedCells, imageStyle );                            
                        }                    
                    }
                }
            }
    
    
        return currentRow;
    }


    /**
     * Writes the summary label and the notes text below currentRow and returns the last row used.
     * Without hasSummary nothing is written and currentRow comes back unchanged.
     */
    private int writeSummary( XSSFWorkbook book, XSSFSheet sheet, int currentRow, String documentType )
    {
        String text = replacePlaceholders( baseNotes, cellStyleMap );
        
        if ( hasSummary )
        {
            currentRow++;
            
            // the layout follows the document's own type, the label the given key
            if ( MainFrame2.customers.getLayout( this.documentType ).equalsIgnoreCase( "table" ) )
            {
                Row row = sheet.createRow( currentRow );
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                Cell cell = row.createCell( 0 );
                // The label is looked up by the documentType parameter, not the field.
                cell.setCellValue( (String) labels.get( documentType ) );
                fillCellRange( sheet, mergedCells, centerStyle );

                currentRow++;
                
                row = sheet.createRow( currentRow );
                row.setHeightInPoints( (float) 120);
                
                mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                cell = row.createCell( 0 );
                setRichTextValue( book, cell, text );
                fillCellRange( sheet, mergedCells, imageStyle);
            }
            else
            {
                // This second increment leaves a blank row between what came before and the
                // summary label.
                currentRow++;
                Row row = sheet.createRow( currentRow );
                Cell cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( documentType ) );
                styleCell( sheet, currentRow, 0, labelStyle);

                currentRow++;
                row = sheet.createRow( currentRow );
                row.setHeightInPoints( (float) 120);
                
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );
                
                cell = row.createCell( 0 );
                setRichTextValue( book, cell, text );
                fillCellRange( sheet, mergedCells, imageStyle);
                }
            }
        return currentRow;
        }


    /**
     * Writes the payment section only when hasHyperlink is set: the payment link label, then a row
     * of barcode images with a row of links or ids beneath, then the scan label. Returns the scan
     * label row, or currentRow unchanged without hasHyperlink.
     */
    private int writePaymentSection( XSSFWorkbook book, XSSFSheet sheet, int currentRow )
    {
        Cell cell;
        Row  row;

        String dockumentType = documentType;

        if ( hasHyperlink )
        {
            currentRow++;
            
            CreationHelper helper       = book.getCreationHelper();
            Hyperlink      hyperlink    = helper.createHyperlink( HyperlinkType.URL );

            hyperlink.setAddress( paymentUrl2 );
            
            if ( MainFrame2.customers.getLayout( dockumentType ).equalsIgnoreCase( "table" ) )
                            {
                row = sheet.createRow( currentRow );
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                cell = row.createCell( 0 );
                // Labels are keyed by document type plus a suffix, so each document type needs its
                // own "PaymentLink" and "ScanToPay" entries.
                cell.setCellValue( (String) labels.get( dockumentType + "PaymentLink" ) );
                fillCellRange( sheet, mergedCells, centerStyle );
                
                int bottomRowPos = currentRow + 1;
                
                // Options are laid out left to right in this fixed order, each only when its flag
                // is set. The list index plus one is the position passed on.
                List paymentWays = new ArrayList();
                if ( autoFit )
                {
                    paymentWays.add( "PaymentLink" );
                }
                if ( hasPayPal )
                {
                    paymentWays.add( "PayPal" );
                }
                if ( showFps )
                {
                    paymentWays.add( "Fps" );
                }
                for ( int k = 0; k < paymentWays.size(); k++ )
                {
                    writePaymentOption( book, sheet, currentRow, k+1, (String) paymentWays.get( k ) );
                }
                // Skips past the image row and the link row whatever options were written, so the
                // scan label always lands three rows below the payment link label. Entering at 10
                // in table layout, the label is row 11, images row 12, links row 13 and the scan
                // label row 14, which is returned.
                currentRow += 3;
                
                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "ScanToPay" ) );
                styleCell( sheet, currentRow, 0, labelStyle);                
                // The border spans the image row, the link row and the scan label row, from column
                // 0 to lastColumn. In the example above that is rows 12 to 14.
                drawRangeBorder( sheet, new CellRangeAddress( bottomRowPos, bottomRowPos + 2, 0, lastColumn ), BorderStyle.THIN, borderColor3 );                
                    }
                    else
                    {
                // The non-table layout leaves one blank row before the payment link label.
                currentRow++;
                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "PaymentLink" ) );
                styleCell( sheet, currentRow, 0, labelStyle);                
                
                List paymentWays = new ArrayList();
                if ( autoFit )
                {
                    paymentWays.add( "PaymentLink" );
                }
                if ( hasPayPal )
                {
                    paymentWays.add( "PayPal" );
                }
                if ( showFps )
                {
                    paymentWays.add( "Fps" );
                }
                            
                for ( int k = 0; k < paymentWays.size(); k++ )
                {
                    writePaymentOption( book, sheet, currentRow, k+1, (String) paymentWays.get( k ) );
                }                
                currentRow += 3;

                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "ScanToPay" ) );
                styleCell( sheet, currentRow, 0, labelStyle);                                
            }
        }
        return currentRow;
    }


    // Each payment option fills a block of four columns: its barcode image in the
    // first row, its link or id in the row below.
    private void writePaymentOption( XSSFWorkbook book, XSSFSheet sheet, int currentRow, int pos, String type )
    {
        // Callers pass a 1-based position and after this it is 0-based, so the option's cells sit
        // at column pos * 4 + 1. Position 2 becomes 1 and uses columns 5 and 6, and column 0 stays
        // empty.
        pos--;
                                        
        String dirPath = ProductInfo.getDirectory( "temp2" );
        // Each document gets one directory under the temp2 directory, named from number with
        // everything but ASCII letters and digits removed, so " INV-001/A " becomes "INV001A".
        // number must not be null.
        File   dir     = new File( dirPath, number.trim().replaceAll( "[^a-zA-Z0-9]", "" ) );
        File   img;
        Row    row;
        Cell   cell;

        switch( type )
        {
            case "PaymentLink":
                CreationHelper helper = book.getCreationHelper();
                Hyperlink hyperlink = helper.createHyperlink( HyperlinkType.URL );
                hyperlink.setAddress( paymentUrl2 );
                                            
                img = new File( dir, "paymentdocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "document-barcode.png") );
                }
                // An option whose image file is absent writes nothing, yet the caller still
                // reserves its rows, which leaves an empty block.
                if ( img.exists() )
                {
                    currentRow++;
                    // Every option writes into the same two rows, so an existing row is fetched
                    // before one is created. Calling createRow on a row number already in use
                    // would start that row afresh and drop the image or link an earlier option
                    // placed there.
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );

                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    cell.setHyperlink( hyperlink );
                    cell.setCellValue( paymentUrl2 );
                    styleCell( sheet, currentRow, (pos << 2) + 1, linkStyle );                    
                }
                break;
                
            case "PayPal":
                helper = book.getCreationHelper();
                            
                // currency must be set when PayPal is shown, because its ISO code goes into the
                // link together with caption2 and format.
                String url1 = AppUtils.buildPaypalUrl( caption2, format, currency.getIsoCode() );
                hyperlink = helper.createHyperlink( HyperlinkType.URL );
                hyperlink.setAddress( url1 );                    

                img = new File( dir, "paymentPayPaldocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "PayPaldocument-barcode.png") );
                    
                }
                if ( img.exists() )
                {
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );
                    
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    cell.setHyperlink( hyperlink );
                    cell.setCellValue( url1 );
                    styleCell( sheet, currentRow, (pos << 2) + 1, linkStyle );                    
                }
                                        break;
                                    
            case "Fps":
                String fpsIdType = "FPS ID";
                // this.fpsIdType must not be null when Fps is shown. "0" shows as Mobile, "1" as
                // Email and anything else as FPS ID, and the local of the same name holds that
                // display text.
                if ( this.fpsIdType.equals( "0" ) )
                {
                    fpsIdType = "Mobile";
                }
                else if ( this.fpsIdType.equals( "1" ) )
                {
                    fpsIdType = "Email";
                }
                
                img = new File( dir, "paymentFpsdocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "Fpsdocument-barcode.png") );                    
                }
                if ( img.exists() )
                {
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                {                
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );
                    
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    // The Fps option shows plain text in the label style with no hyperlink, unlike
                    // the other two options.
                    cell.setCellValue( fpsIdType + " : " + fpsId );
                    styleCell( sheet, currentRow, (pos << 2) + 1, labelStyle );                    
                }
                                        break;
                                }
                            }


}
