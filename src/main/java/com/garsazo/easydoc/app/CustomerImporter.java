/*
 * Reads a customer list when the importer is constructed and keeps the result in fields for later
 * processing. The source is the first sheet of an .xls or .xlsx workbook, or otherwise a CSV file.
 * Spreadsheet input lands in rows as lists of cell strings, with blank rows dropped. CSV input is
 * split into headers and customerRecords. The public header arrays describe the column layouts a
 * customer file can have, from minimal single-address sheets to multi-ship-to sheets with ID and
 * notes. An IOException while loading is caught and reported through the readFailed and aborted
 * flags, which callers read, together with the row and error counts, through the getters.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CsvTable;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public final class CustomerImporter {
	
	/**
	 * Layout with six billing and six shipping address lines and no tel, VAT or term columns, 19
	 * columns in all.
	 */
	public static final String[] headersBasic = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
	};	
	/**
	 * Holds the same 19 columns in the same order as headersBasic.
	 */
	public static final String[] headersBasicAlt = {
		"Category",
		"Customer",
		"Phone",
		"Fax",
		"Email",
		"Bill To",
		"Billing Address1",
		"Billing Address2",
		"Billing Address3",
		"Billing Address4",
		"Billing Address5",
		"Billing Address6",
		"Ship To",
		"Shipping Address1",
		"Shipping Address2",
		"Shipping Address3",
		"Shipping Address4",
		"Shipping Address5",
		"Shipping Address6",
	};	
	/**
	 * headersBasic plus a trailing Preferred Payment Term column, so the term sits at index 19.
	 */
	public static final String[] headersWithPaymentTerm = {
		"Category",
		"Customer",
		"Phone",
		"Fax",
		"Email",
		"Bill To",
		"Billing Address1",
		"Billing Address2",
		"Billing Address3",
		"Billing Address4",
		"Billing Address5",
		"Billing Address6",
		"Ship To",
		"Shipping Address1",
		"Shipping Address2",
		"Shipping Address3",
		"Shipping Address4",
		"Shipping Address5",
		"Shipping Address6",
		"Preferred Payment Term",
	};
	/**
	 * Billing Tel follows the billing address lines and Shipping Tel follows the shipping ones;
	 * because these are inserted rather than appended, Ship To moves from index 12 in
	 * headersWithPaymentTerm to index 13 here.
	 */
	public static final String[] headersWithTel = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Preferred Payment Term",
		};
	/**
	 * Adds Billing VAT and Shipping VAT right after the matching tel columns, giving 24 columns
	 * with Preferred Payment Term at index 23.
	 */
	public static final String[] headersWithVat = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Payment Term",
		};
	/**
	 * headersWithVat with Sales Discount % appended at index 24.
	 */
	public static final String[] headersWithVatDiscount = {
		"Category",
		"Customer",
		"Phone",
		"Fax",
		"Email",
		"Bill To",
		"Billing Address1",
		"Billing Address2",
		"Billing Address3",
		"Billing Address4",
		"Billing Address5",
		"Billing Address6",
		"Billing Tel",
		"Billing VAT",
		"Ship To",
		"Shipping Address1",
		"Shipping Address2",
		"Shipping Address3",
		"Shipping Address4",
		"Shipping Address5",
		"Shipping Address6",
		"Shipping Tel",
		"Shipping VAT",
		"Preferred Payment Term",
		"Sales Discount %",
	};
	/**
	 * Preferred Shipping Term is inserted before the payment term rather than appended, so
	 * Preferred Payment Term shifts from index 23 to 24 and Sales Discount % from 24 to 25.
	 */
	public static final String[] headersWithShippingTerm = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Sales Discount %",
		};
	/**
	 * Single-column billing address followed by three repeating groups of Ship To, address, tel
	 * and VAT, numbered #1 to #3; 9 leading columns plus 12 group columns plus 3 trailing ones
	 * give 24.
	 */
	public static final String[] headersMultiShipTo = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To #1",
			"Shipping Address #1",
			"Shipping Tel #1",
			"Shipping VAT #1",
			"Ship To #2",
			"Shipping Address #2",
			"Shipping Tel #2",
			"Shipping VAT #2",
			"Ship To #3",
			"Shipping Address #3",
			"Shipping Tel #3",
			"Shipping VAT #3",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Sales Discount %",
		};
	/**
	 * Preferred Item Category goes between the payment term and the discount, pushing Sales
	 * Discount % to index 26.
	 */
	public static final String[] headersWithItemCategory = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
		};
	/**
	 * Appends Notes as the last of 28 columns.
	 */
	public static final String[] headersWithNotes = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
			"Notes",
			};
	/**
	 * Inserts ID at index 1, so every column after Category sits one position later than in
	 * headersWithNotes; for example Customer moves to index 2.
	 */
	public static final String[] headersWithId = {
			"Category",
			"ID",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address1",
			"Billing Address2",
			"Billing Address3",
			"Billing Address4",
			"Billing Address5",
			"Billing Address6",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address1",
			"Shipping Address2",
			"Shipping Address3",
			"Shipping Address4",
			"Shipping Address5",
			"Shipping Address6",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
			"Notes",
			};
	
	/**
	 * Nine-column layout in which each address is a single column instead of six lines.
	 */
	public static final String[] headersMinimal = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Ship To",
			"Shipping Address",
			};
	/**
	 * headersMinimal with Preferred Payment Term added at index 9.
	 */
	public static final String[] headersMinimalWithTerm = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Ship To",
			"Shipping Address",
			"Preferred Payment Term",
			};
	/**
	 * Inserts a tel column after each address, as headersWithTel does for the six-line layout.
	 */
	public static final String[] headersMinimalWithTel = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Ship To",
			"Shipping Address",
			"Shipping Tel",
			"Preferred Payment Term",
			};
	/**
	 * Adds a VAT column after each tel column, 14 columns in all.
	 */
	public static final String[] headersMinimalWithVat = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Payment Term",
			};
	/**
	 * headersMinimalWithVat with Sales Discount % appended.
	 */
	public static final String[] headersMinimalWithDiscount = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Payment Term",
			"Sales Discount %",
			};
	/**
	 * Preferred Shipping Term is placed before the payment term, as in headersWithShippingTerm.
	 */
	public static final String[] headersMinimalWithShippingTerm = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To",
			"Shipping Address",
			"Shipping Tel",
			"Shipping VAT",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Sales Discount %",
			};
	/**
	 * Same 24 columns in the same order as headersMultiShipTo.
	 */
	public static final String[] headersMultiShip = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To #1",
			"Shipping Address #1",
			"Shipping Tel #1",
			"Shipping VAT #1",
			"Ship To #2",
			"Shipping Address #2",
			"Shipping Tel #2",
			"Shipping VAT #2",
			"Ship To #3",
			"Shipping Address #3",
			"Shipping Tel #3",
			"Shipping VAT #3",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Sales Discount %",
			};
	/**
	 * Adds Preferred Item Category between the payment term and Sales Discount %.
	 */
	public static final String[] headersMultiShipWithItemCategory = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To #1",
			"Shipping Address #1",
			"Shipping Tel #1",
			"Shipping VAT #1",
			"Ship To #2",
			"Shipping Address #2",
			"Shipping Tel #2",
			"Shipping VAT #2",
			"Ship To #3",
			"Shipping Address #3",
			"Shipping Tel #3",
			"Shipping VAT #3",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
			};
	/**
	 * Appends Notes after Sales Discount %.
	 */
	public static final String[] headersMultiShipWithNotes = {
			"Category",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To #1",
			"Shipping Address #1",
			"Shipping Tel #1",
			"Shipping VAT #1",
			"Ship To #2",
			"Shipping Address #2",
			"Shipping Tel #2",
			"Shipping VAT #2",
			"Ship To #3",
			"Shipping Address #3",
			"Shipping Tel #3",
			"Shipping VAT #3",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
			"Notes",
			};
	/**
	 * Inserts ID at index 1, shifting every column after Category by one position relative to
	 * headersMultiShipWithNotes.
	 */
	public static final String[] headersMultiShipWithId = {
			"Category",
			"ID",
			"Customer",
			"Phone",
			"Fax",
			"Email",
			"Bill To",
			"Billing Address",
			"Billing Tel",
			"Billing VAT",
			"Ship To #1",
			"Shipping Address #1",
			"Shipping Tel #1",
			"Shipping VAT #1",
			"Ship To #2",
			"Shipping Address #2",
			"Shipping Tel #2",
			"Shipping VAT #2",
			"Ship To #3",
			"Shipping Address #3",
			"Shipping Tel #3",
			"Shipping VAT #3",
			"Preferred Shipping Term",
			"Preferred Payment Term",
			"Preferred Item Category",
			"Sales Discount %",
			"Notes",
			};
	
	/**
	 * For spreadsheets, the number of non-blank rows kept, counting a header row like any other
	 * row; for CSV, the table's row count. It stays 0 if loading stops before a branch sets it.
	 */
	private int rowCount;
	/**
	 * Package-visible so ImporterFactory can reset it before a run; the constructor also starts it
	 * at 0.
	 */
	int errorCount;
	/**
	 * The constructor sets both readFailed and aborted to true on an IOException; ImporterFactory
	 * clears readFailed but leaves aborted as it is.
	 */
	boolean readFailed;
	boolean aborted;
	File sourceFile;
	String sourceName;
	/**
	 * True when the file name ends with .xls or .xlsx, which tells whether the data is in rows or
	 * in customerRecords.
	 */
	boolean isSpreadsheet = false;
	/**
	 * CSV data rows from CsvTable; left null for spreadsheet input.
	 */
	ArrayList<ArrayList<String>> customerRecords; 
	/**
	 * CSV header names; null for spreadsheets, where any header row stays in rows like the other
	 * rows.
	 */
	ArrayList<String> headers; 
	/**
	 * Raw list handed out as-is by getMessages.
	 */
	ArrayList messages;
	HashMap lookup;
	StringBuffer buffer;
	File logFile;
	/**
	 * Each inner list holds one row's cell texts in column order, blank cells included as empty
	 * strings.
	 */
	ArrayList<ArrayList<String>> rows = new ArrayList<>(); // for Excel format
	

	/**
	 * Loads the whole file during construction; callers check isReadFailed or isAborted
	 * afterwards, because an IOException is not rethrown.
	 */
	public CustomerImporter(File customerFile, String sourceName) {
		errorCount = 0;
		readFailed = false;
		aborted = false;
		messages =new ArrayList();
		buffer = new StringBuffer();
		this.sourceFile = customerFile;
		this.sourceName = sourceName;
		// The path combines the directory ProductInfo returns for "log" with a fixed file name;
		// the constructor only stores it and writes nothing there.
		logFile =
				new File(ProductInfo.getDirectory("log") + File.separator + "importCustomer.txt");
		try {
			// load records into ArrayList
			if(sourceFile.getName().endsWith(".xls")) {
				isSpreadsheet = true;
				try (var is = new FileInputStream(sourceFile)) {
					// WorkbookFactory chooses the workbook type from the stream content, and the
					// finally block closes the workbook even if reading rows throws.
					Workbook vbook = WorkbookFactory.create(is);
					try {
					// Only the first sheet is read; any later sheets are ignored.
					Sheet vsheet = vbook.getSheetAt(0);
					Iterator ri = vsheet.iterator();
					// loop through all rows
					while(ri.hasNext()) {
						Row r2 = (Row) ri.next();
						ArrayList cellValues = new ArrayList();
						String rowData = "";
						// loop through columns in current row of interest
						for(int x = 0; x < r2.getLastCellNum(); x++) {
							// Missing cells come back as blanks so each value keeps its column
							// position; without this a gap would return null here instead of a
							// cell.
							Cell targetCell = r2.getCell(x, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
							// Converting the cell to string type lets getStringCellValue read
							// numeric cells, which it otherwise rejects with an exception.
							targetCell.setCellType(CellType.STRING);
							cellValues.add(targetCell.getStringCellValue());
							// rowData is used only for the blank-row test below and is not stored.
							rowData = rowData+targetCell.getStringCellValue().trim();
						}
						// Because each value was trimmed, a row of cells holding only spaces joins
						// to an empty string and is skipped, so it never counts toward rowCount.
						if(rowData.trim().length() > 0) {
							// eliminate blank rows with all null columns
							rows.add(cellValues);
						}
					}
					rowCount = rows.size();
					} finally {
						vbook.close();
					}
				}
			}else if(sourceFile.getName().endsWith(".xlsx")) {
				isSpreadsheet = true;
				// Same row handling as the .xls branch, but with an XSSFWorkbook built directly
				// and closed explicitly after the loop.
				FileInputStream is = new FileInputStream(sourceFile);
				XSSFWorkbook vbook = new XSSFWorkbook(is);
				XSSFSheet vsheet = vbook.getSheetAt(0);
				Iterator ri = vsheet.iterator();
				while(ri.hasNext()) {
					Row r2 = (Row) ri.next();
					ArrayList cellValues = new ArrayList();
					String rowData = "";
					for(int x = 0; x < r2.getLastCellNum(); x++) {
						Cell targetCell = r2.getCell(x, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						targetCell.setCellType(CellType.STRING);
						cellValues.add(targetCell.getStringCellValue());
						rowData = rowData+targetCell.getStringCellValue().trim();
					}
					if(rowData.trim().length() > 0) {
						// eliminate blank rows with all null columns
						rows.add(cellValues);
					}
				}
				vbook.close();
				is.close();
				rowCount = rows.size();
			} else {
				// Header use is switched on before load, so the header names come from getHeader
				// and the data rows from getRows.
				CsvTable ct = new CsvTable(sourceFile);
				ct.useHeader(true);
				ct.load();
				headers = ct.getHeader();
				customerRecords = ct.getRows();
				rowCount = ct.getRowCount();
			}
		} 
		catch(IOException ioe) {
			ioe.printStackTrace();
			readFailed = true;
			aborted = true;
		}
	}
	
	public final int getRowCount() {
		return rowCount;
	}

	public final int getErrorCount() {
		return errorCount;
	}
	
	public final boolean isReadFailed() {
		return readFailed;
	}

	public final boolean isAborted() {
		return aborted;
	}

	/**
	 * Returns the list object this importer holds, so callers see messages added to it later.
	 */
	public final ArrayList getMessages() {
		return messages;
	}

	public final File getLogFile() {
		return logFile;
	}

}
