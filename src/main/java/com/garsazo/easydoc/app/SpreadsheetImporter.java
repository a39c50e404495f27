/*
 * Loads an import file into memory at construction and then holds the counters and results that
 * the import task updates and the progress timer reads. Files ending in .xls or .xlsx are read
 * from their first sheet into rows of cell strings, skipping rows that are blank after trimming.
 * Any other file is read as CSV with a header row. An IOException sets both errorOccurred and
 * failed instead of propagating, which leaves rowCount at 0.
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
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CsvTable;

/**
 *  Imports a spreadsheet or a comma delimited text file containing items to be imported.
 *
 */
public final class SpreadsheetImporter
{
	boolean spreadsheet;
	/**
	 * Spreadsheet rows, each holding the cell text of one non-blank row in column order; this
	 * stays empty for CSV input.
	 */
	ArrayList<ArrayList<String>> rows;
	private int rowCount;
	/**
	 * Updated while rows are processed and read by the timer as the progress bar value.
	 */
	int processedCount;
	/**
	 * Read by the timer as the signal that the import has ended.
	 */
	boolean failed;
	boolean errorOccurred;
	File sourceFile;
	String duplicateMode;
	/**
	 * The CSV data rows and header are filled only for files that end in neither .xls nor .xlsx.
	 */
	ArrayList<ArrayList<String>> csvMetadata;
	ArrayList<String> csvValues;
	ArrayList results;
	HashMap<String, Item> indexMap;
	StringBuffer logBuffer;
	File logFile;
	/**
	 * Column header layouts, where later ones add columns such as Photo, Weight, Discount %,
	 * dimensions and Volume Pricing; BASIC_HEADERS_2 lists the same columns as BASIC_HEADERS.
	 */
	public static final String[] BASIC_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Unit", "Cost", "Price" };
	public static final String[] BASIC_HEADERS_2 = { "Category", "Supplier", "ID", "Description", 
		"Size", "Unit", "Cost", "Price" };
	public static final String[] PHOTO_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Unit", "Cost", "Price", "Photo" };
	public static final String[] WEIGHT_PHOTO_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Weight", "Unit", "Cost", "Price", "Photo" };
	public static final String[] DISCOUNT_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Weight", "Unit", "Cost", "Price", "Discount %", 
		"Additional Info1", "Additional Info2", "Additional Info3", "Photo" };
	public static final String[] TAXABLE_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Weight", "Unit", "Cost", "Price", "Discount %", 
		"Additional Info1", "Additional Info2", "Additional Info3", "Photo", "Taxable" };
	public static final String[] DIMENSION_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Length", "Width", "Height", "Net Weight", "Gross Weight", "Unit", "Cost", "Price", 
		"Discount %", "Additional Info1", "Additional Info2", "Additional Info3", "Photo", "Taxable" };
	public static final String[] VOLUME_PRICING_HEADERS = { "Category", "Supplier", "ID", "Description", 
		"Size", "Length", "Width", "Height", "Net Weight", "Gross Weight", "Unit", "Cost", "Price", 
		"Volume Pricing", "Discount %", "Additional Info1", "Additional Info2", "Additional Info3", 
		"Photo", "Taxable" };

	/**
	 *  Class constructor.
	 */
	public SpreadsheetImporter(File sourceFile, String duplicateMode)
	{
		super();
		rows = new ArrayList<ArrayList<String>>();
		spreadsheet = false;
		processedCount = 0;
		failed = false;
		errorOccurred = false;
		results = new ArrayList();
		logBuffer = new StringBuffer();
		this.sourceFile = sourceFile;
		this.duplicateMode = duplicateMode;
		// The file name is fixed inside the log directory, so every import uses the same log file
		// path.
		logFile = new File(ProductInfo.getDirectory("log") + File.separator + "importItem.txt");
		try
		{
			// The suffix test is case-sensitive, so a name ending in .XLS falls through to the CSV
			// branch.
			if (this.sourceFile.getName().endsWith(".xls"))
			{
				spreadsheet = true;
				try (FileInputStream fis = new FileInputStream(this.sourceFile);
					Workbook workbook = WorkbookFactory.create(fis)) 
				{  
					Sheet spreadsheet = workbook.getSheetAt(0);
					Iterator rowIterator = spreadsheet.iterator();
					while (rowIterator.hasNext())
					{
						Row row = (Row) rowIterator.next();
						ArrayList data = new ArrayList();
						String text = "";
						// getLastCellNum is one past the last cell index, or -1 for a row with no
						// cells, in which case the loop adds nothing.
						for (int i = 0; i < row.getLastCellNum(); i++)
						{
							// Missing cells come back as blanks, so gaps keep later columns in
							// place; converting to STRING lets numeric cells be read as text.
							Cell cell = row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
							cell.setCellType(CellType.STRING);
							data.add(cell.getStringCellValue());
							text += cell.getStringCellValue().trim();
						}
						// A row is kept only if some cell has non-space text; for example, cells
						// "", " ", "5" give text "5", so the row is kept with its untrimmed
						// values.
						if (text.trim().length() > 0)
						{
							rows.add(data);
						}
					}
					// Only kept rows are counted, so blank rows never add to the progress total.
					rowCount = rows.size();
				}
			}
			else if (this.sourceFile.getName().endsWith(".xlsx"))
			{
				spreadsheet = true;
				FileInputStream fis = new FileInputStream(this.sourceFile);
				XSSFWorkbook workbook = new XSSFWorkbook(fis);
				XSSFSheet spreadsheet = workbook.getSheetAt(0);
				Iterator rowIterator = spreadsheet.iterator();
				while (rowIterator.hasNext())
				{
					Row row = (Row) rowIterator.next();
					ArrayList data = new ArrayList();
					String text = "";
					for (int i = 0; i < row.getLastCellNum(); i++)
					{
						Cell cell = row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
						cell.setCellType(CellType.STRING);
						data.add(cell.getStringCellValue());
						text += cell.getStringCellValue().trim();
					}
					if (text.trim().length() > 0)
					{
						rows.add(data);
					}
				}
				workbook.close();
				fis.close();
				rowCount = rows.size();
			}
			else
			{
				spreadsheet = false;
				CsvTable csvTable = new CsvTable(this.sourceFile);
				csvTable.useHeader(true);
				csvTable.load();
				// The CSV header row goes into csvValues and the data rows into csvMetadata, while
				// the row count comes from the table.
				csvValues = csvTable.getHeader();
				csvMetadata = csvTable.getRows();
				rowCount = csvTable.getRowCount();
			}
		}
		catch (IOException ex)
		{
			// Errors are recorded in flags rather than thrown, so the caller still gets an
			// instance, and its getRowCount may return 0.
			ex.printStackTrace();
			errorOccurred = true;
			failed = true;
		}
	}

	/**
	 *  Returns number of rows contained in the file being imported.
	 */
	public final int getRowCount()
	{
		return rowCount;
	}

	/**
	 *  Returns the number of processed rows.
	 */
	public final int getProcessedCount()
	{
		return processedCount;
	}

	/**
	 *  Indicates if an import process has failed.
	 */
	public final boolean getFailed()
	{
		return failed;
	}

	/**
	 *  Indicates if an error occurred.
	 */
	public final boolean getErrorOccurred()
	{
		return errorOccurred;
	}

	/**
	 *  Returns list of import result objects.
	 */
	public final ArrayList getResults()
	{
		return results;
	}

	/**
	 *  Returns a handle to the log file generated by the importer.
	 */
	public final File getLogFile()
	{
		return logFile;
	}
}
