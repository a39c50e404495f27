/*
 * Loads a supplier file into memory in the constructor, choosing the reader by file name. Names
 * ending .xls or .xlsx go through Apache POI into sheetRows; anything else goes through CsvTable
 * into data (its header line) and headers (its records). The header arrays list the accepted
 * column layouts. The remaining package-private fields hold what an import shares with its
 * progress display (progress, failed, aborted), the duplicate mode, a supplier index and the log
 * destination. A read failure is recorded in the flags, not thrown, so callers must check aborted
 * once the reader is built.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.CsvTable;

/**
 *  Reads a spreadsheet or a comma delimited text file of suppliers; SupplierSheetImporter then
 *  imports its rows into the database.
 */
public final class SupplierSheetReader
{
	/**
	 * Column headings of a CSV file: the first 12 columns must match by position and exact text.
	 */
	public static final String[] HEADERS_V1 = { "Category", "ID", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6" };
	/**
	 * Column headings of the accepted spreadsheet layouts, tried from the fullest down; each
	 * fuller layout adds columns to the one after it. The SHORT layouts keep the address in one
	 * column instead of six lines.
	 */
	public static final String[] HEADERS_V2 = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6" };
	/**
	 * HEADERS_V2 plus Preferred Payment Term as a thirteenth column, at index 12.
	 */
	public static final String[] HEADERS_WITH_TERMS = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6", "Preferred Payment Term" };
	/**
	 * Address Tel goes in before the terms, so Preferred Payment Term moves from index 12 to 13.
	 */
	public static final String[] HEADERS_WITH_ADDRESS_TEL = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6", "Address Tel", "Preferred Payment Term" };
	/**
	 * Vat No follows Address Tel, pushing the terms to index 14 of 15 columns.
	 */
	public static final String[] HEADERS_WITH_VAT = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6", "Address Tel", "Vat No",
		"Preferred Payment Term" };
	/**
	 * Notes is appended last, so the terms stay at index 14 of 16 columns.
	 */
	public static final String[] HEADERS_WITH_NOTES = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address1", "Address2", "Address3", "Address4", "Address5", "Address6", "Address Tel", "Vat No",
		"Preferred Payment Term", "Notes" };
	/**
	 * Supplier ID is inserted as the second column, shifting every later heading by one: Supplier
	 * Name moves from index 5 to 6 and the terms from 14 to 15.
	 */
	public static final String[] HEADERS_WITH_SUPPLIER_ID = { "Category", "Supplier ID", "Supplier", "Phone", "Fax", "Email",
		"Supplier Name", "Address1", "Address2", "Address3", "Address4", "Address5", "Address6", "Address Tel", "Vat No",
		"Preferred Payment Term", "Notes" };
	/**
	 * Seven columns; the single Address column at index 6 takes the place of the six address
	 * lines.
	 */
	public static final String[] HEADERS_SHORT = { "Category", "Supplier", "Phone", "Fax", "Email", "Supplier Name",
		"Address" };
	public static final String[] HEADERS_SHORT_WITH_TERMS = { "Category", "Supplier", "Phone", "Fax", "Email",
		"Supplier Name", "Address", "Preferred Payment Term" };
	public static final String[] HEADERS_SHORT_WITH_ADDRESS_TEL = { "Category", "Supplier", "Phone", "Fax", "Email",
		"Supplier Name", "Address", "Address Tel", "Preferred Payment Term" };
	public static final String[] HEADERS_SHORT_WITH_VAT = { "Category", "Supplier", "Phone", "Fax", "Email",
		"Supplier Name", "Address", "Address Tel", "Vat No", "Preferred Payment Term" };
	public static final String[] HEADERS_SHORT_WITH_NOTES = { "Category", "Supplier", "Phone", "Fax", "Email",
		"Supplier Name", "Address", "Address Tel", "Vat No", "Preferred Payment Term", "Notes" };
	/**
	 * Twelve columns, the same count as HEADERS_V2, so these two layouts can only be told apart by
	 * their headings.
	 */
	public static final String[] HEADERS_SHORT_WITH_SUPPLIER_ID = { "Category", "Supplier ID", "Supplier", "Phone", "Fax",
		"Email", "Supplier Name", "Address", "Address Tel", "Vat No", "Preferred Payment Term", "Notes" };

	/**
	 * True only for names ending in .xls or .xlsx; the test is case-sensitive, so a name ending
	 * .XLS is read as CSV.
	 */
	boolean spreadsheet;
	/**
	 * Filled only for .xls and .xlsx files, header row included; CSV data goes to data and headers.
	 */
	ArrayList<ArrayList<String>> sheetRows;
	/**
	 * The header line of a CSV file.
	 */
	ArrayList<String> data;
	/**
	 * The records of a CSV file, one list of cells per line.
	 */
	ArrayList<ArrayList<String>> headers;
	/**
	 * Rows handled so far, written by the import and read by the progress display.
	 */
	int progress;
	/**
	 * Set on a read error, and by the import once it has ended.
	 */
	boolean failed;
	/**
	 * True when the file cannot be read or its headers do not match.
	 */
	boolean aborted;
	File file;
	/**
	 * Stored as given; the constructor does not read it.
	 */
	String duplicateMode;
	/**
	 * Suppliers by their trimmed, lower-cased supplier id.
	 */
	HashMap<String, Supplier> index;
	/**
	 * Starts empty; the constructor adds nothing to it.
	 */
	ArrayList<Supplier> importedRows;
	StringBuffer logBuffer;
	/**
	 * Fixed at construction to importSupplier.txt inside the product's log directory.
	 */
	File logFile;

	/**
	 *  Class constructor: reads the file's rows.
	 */
	public SupplierSheetReader(File file, String duplicateMode)
	{
		super();
		// Created for every file, so for CSV it stays empty rather than null, while data and
		// headers stay null for spreadsheets.
		sheetRows = new ArrayList<ArrayList<String>>();
		spreadsheet = false;
		progress = 0;
		failed = false;
		aborted = false;
		importedRows = new ArrayList<Supplier>();
		logBuffer = new StringBuffer();
		this.file = file;
		this.duplicateMode = duplicateMode;
		logFile = new File(ProductInfo.getDirectory("log") + File.separator + "importSupplier.txt");
		try
		{
			if (this.file.getName().endsWith(".xls") || this.file.getName().endsWith(".xlsx"))
			{
				spreadsheet = true;
				// Both the stream and the workbook are closed when the block ends, also when
				// reading fails.
				try (FileInputStream fis = new FileInputStream(this.file);
					Workbook workbook = WorkbookFactory.create(fis))
				{
					// Only the first sheet is read.
					Sheet sheet = workbook.getSheetAt(0);
					Iterator<Row> rowIterator = sheet.iterator();
					while (rowIterator.hasNext())
					{
						Row row = rowIterator.next();
						ArrayList<String> cells = new ArrayList<String>();
						String text = "";
						// getLastCellNum is one past the last cell index, or -1 for a row without
						// cells, in which case the loop does not run and the row is dropped as
						// empty.
						for (int i = 0; i < row.getLastCellNum(); i++)
						{
							// Gaps become blank cells, so each value keeps its column position.
							Cell cell = row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
							// Forcing string type lets getStringCellValue read numeric cells too,
							// such as a phone number stored as a number.
							cell.setCellType(CellType.STRING);
							cells.add(cell.getStringCellValue());
							// text only decides whether the row is kept; cells keep their
							// untrimmed values.
							text += cell.getStringCellValue().trim();
						}
						// Rows whose cells all trim to empty are dropped.
						if (text.trim().length() > 0)
						{
							sheetRows.add(cells);
						}
					}
				}
			}
			else
			{
				spreadsheet = false;
				// Any other extension is read as CSV, with its first line as the header.
				CsvTable csvTable = new CsvTable(this.file);
				csvTable.useHeader(true);
				csvTable.load();
				data = csvTable.getHeader();
				headers = csvTable.getRows();
			}
		}
		catch (IOException ex)
		{
			// A failed read sets both flags and is not rethrown; rows already added to sheetRows
			// before the failure stay there.
			ex.printStackTrace();
			failed = true;
			aborted = true;
		}
	}

}
