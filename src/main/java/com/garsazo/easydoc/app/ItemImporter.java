/*
 * Imports items from a CSV file with a header row into the database. The constructor reads the
 * header and rows through CsvTable, and startImport runs ImportTask on a BackgroundTask.
 * ImportTask's constructor does all the work: it picks a column layout by header count, checks the
 * header names, maps category and supplier names to ids, inserts one Item per row with a generated
 * ITEM id, and finally writes the log file. Progress and outcome are shared through importedCount,
 * finished and failed, which callers poll.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.BackgroundTask;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.CsvTable;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;

public class ItemImporter {
	
	private int rowCount;
	private int importedCount = 0;
	private boolean finished = false;
	private boolean running = false;
	private boolean failed = false;
	private File sourceFile;
	private ArrayList<?> rows;
	private ArrayList<?> headers;
	private ArrayList<Item> items = new ArrayList<Item>();
	private StringBuffer log = new StringBuffer();
	private File logFile;
	
	/**
	 * A read failure marks the importer finished and failed at once and leaves headers null. If
	 * startImport is still called, ImportTask then ends in its catch block with failed set.
	 */
	public ItemImporter(File file) {
		this.sourceFile = file;
		this.logFile = new File(ProductInfo.getDirectory("log") + File.separator + "importItem.txt");
		try {
			CsvTable rd = new CsvTable(file);
			rd.useHeader(true);
			rd.load();
			headers = rd.getHeader();
			rows = rd.getRows();
			rowCount = rd.getRowCount();
		} catch (IOException e) {
			e.printStackTrace();
			finished = true;
			failed = true;
		}
	}
	
	public void startImport() {
		new BackgroundTask() {
			@Override
			public Object construct() {
				// Progress is reset before the task runs. running is cleared here and is set to
				// true only through the setRunning methods.
				importedCount = 0;
				finished = false;
				running = false;
				return new ImportTask();
			}
		}.start();
	}
	
	public int getRowCount() {
		return rowCount;
	}
	
	public int getImportedCount() {
		return importedCount;
	}
	
	public void setRunning() {
		running = true;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public boolean isFailed() {
		return failed;
	}
	
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	
	public String getLog() {
		return log.toString();
	}
	
	public ArrayList<Item> getItems() {
		return items;
	}

	public File getLogFile() {
		return logFile;
	}

	public void setLogFile(File logFile) {
		this.logFile = logFile;
	}

	class ImportTask {
		
		/**
		 * The three accepted layouts differ only in length: 6, 7 or 8 columns, checked in that
		 * order.
		 */
		private final String [] basicColumns = { "Category", "ID", "Description", "Unit", "Cost", "Price" };
		private final String [] sizedColumns = { "Category", "ID", "Description", "Size", "Unit", "Cost", "Price" };
		private final String [] supplierColumns = { "Category", "Supplier", "ID", "Description", "Size", "Unit", "Cost", "Price" };
		
		private String [] columns;
		
		ImportTask() {
			try {		
				log.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "]" + " Import file : " + sourceFile.getAbsolutePath() + "\r\n");
				// For example, a 7-column header selects sizedColumns and must read Category, ID,
				// Description, Size, Unit, Cost, Price in that order. Any other count falls back
				// to basicColumns, so only the first six headers are compared, and a header with
				// fewer than six columns fails.
				if (headers.size() == basicColumns.length) {
					columns = basicColumns;
				} else if (headers.size() == sizedColumns.length) {
					columns = sizedColumns;
				} else if (headers.size() == supplierColumns.length) {
					columns = supplierColumns;
				} else {
					columns = basicColumns;
				}
				// Check columns
				for (int i = 0; i < columns.length; i++) {
					if (i < headers.size()) {
						if (!columns[i].equals(headers.get(i))) {
							log.append("Mismatch column headers : \"" + columns[i] + "\" against \"" + headers.get(i) + "\"\r\n");
							log.append("\tFile parsing cannot be further processed.\r\n");
							finished = true;
							failed = true;
						}
					} else {
						log.append("Mismatch column headers : \"" + columns[i] + "\" against \"\"" + "\r\n");
						log.append("\tFile parsing cannot be further processed.\r\n");
						finished = true;
						failed = true;
					}
				}
				// Lookup failures are ignored; the maps then stay empty and every category and
				// supplier resolves to id 0.
				HashMap<String, Long> catXref = new HashMap<String, Long>();
				HashMap<String, Long> suppXref = new HashMap<String, Long>();
				try {
					Connection connection = DatabaseManager.connectDefault();
					catXref = LookupEntry.getNameIdMap(connection);
					suppXref = Supplier.getNameIdMap(connection);
					connection.close();
				} catch (DatabaseException e) {
				} catch (SQLException e) {
				}
					
				if (!failed) {
					int count = 0;
					Connection connection = DatabaseManager.connectDefault();
					for (ArrayList<?> row : (ArrayList<ArrayList>)rows) {
						// Generate item object
						Item item = new Item();
						for (int i = 0; i < columns.length; i++) {
							String value = "";
							// Missing trailing cells read as empty strings, and names not found in
							// the lookup maps give id 0.
							if (i < row.size())	value = (String)row.get(i);
							if (columns[i].equals("Category")) {
								item.setCategoryId(0);
								Long catId = catXref.get(value);
								if (catId != null) {
									item.setCategoryId(catId);
								}
							} else if (columns[i].equals("Supplier")) {
								item.setSupplierId(0);
								Long suppId = suppXref.get(value);
								if (suppId != null) {
									item.setSupplierId(suppId);
								}
							} else if (columns[i].equals("ID")) {
								item.setItemId(value);
							} else if (columns[i].equals("Description")) {
								item.setDescription(value);
							} else if (columns[i].equals("Size")) {
								item.setSize(value);
							} else if (columns[i].equals("Unit")) {
								item.setUnit(value);
							} else if (columns[i].equals("Cost")) {
								item.setCost(value);	
							} else if (columns[i].equals("Price")) {
								item.setPrice(value);	
							}
						}
						// Each item takes its id from the ITEM sequence on the same connection,
						// and importedCount rises per row so callers can poll progress. All
						// inserts are committed together after the loop; an exception part-way
						// skips the commit and marks the import failed.
						item.setId(IdGenerator.nextId(connection, "ITEM"));
						// Save to database
						item.insert(connection);
						items.add(item);
						count++;
						importedCount++;
					}
					connection.commit();
					connection.close();
					log.append("***" + count + " items imported. Import Finished***");
					log.append("\r\n\r\n");
				}
				// The log file is written after a header failure as well as after success;
				// finished is set last, once the log is complete.
				logFile.createNewFile();
				FileOps.writeText(logFile, log.toString());
				finished = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				finished = true;
			}
		}
	}
}
